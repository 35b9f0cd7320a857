/*
 * Serializable banner record with id, title, content, click and order strings, a target URL and a
 * picture location.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Banner implements Serializable{
	public int Id;
	public String Title;
	public String Content;
	public String Click;
	public String showOrder;
	public String GoUrl;
	public String picUrl;
	public String picFolder;
}
