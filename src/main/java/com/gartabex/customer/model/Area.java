/*
 * Serializable area record with name, numeric ID and opening-hours text.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Area implements Serializable {
	public String Name;
	public int ID;
	public String hours;//营业时间
}
