/*
 * Serializable category record; toString yields Title alone, so an unset Title makes it return
 * null.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Category  implements Serializable{
	public int Id;
	public String ParentId;
	public String Title;
	public String Demons;
	public String IsOpen;
	public String Catecode;
	public String SuserId;
	public String SorNumber;

	@Override
	public String toString() {
		return Title;
	}
}
