/*
 * Serializable station record whose every field is a String, including the counts, the Jd and Wd
 * values, and the creation time.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Cdzwd implements Serializable{
	public String Id;
	public String Ssqy;
	public String Sssf;
	public String Sssq;
	public String Cdzmc;
	public String Cdzdz;
	public String Cdzsl;
	public String Jd;
	public String Wd;
	public String Createtime;
	public String Kcsl;
	public String Mcsl;
	public String ImgUrl;
}
