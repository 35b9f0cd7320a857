/*
 * Serializable holder of an advertisement's content and times strings.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Advertisement implements Serializable{
	 public  String AD_CONTENT ;  
	 public  String AD_TIMES  ;
}
