/*
 * Plain, non-serializable forum summary with totals, name, user count and logo.
 */
package com.gartabex.customer.model;

public class BbsMainInfo {
	
	public int total;//论坛在线总人数

	/**
	 * 论坛名称
	 */
	public String bbsName;
	
	public int userCount; 
	
	public String logo; 

}
