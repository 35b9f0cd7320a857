/*
 * Serializable rental-order record identified by Id and tied to a car and a user through CarId and
 * UserId. It holds pickup and return stations and times, mileage, fees, points, a QR code and GPS
 * details.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class CarOrder implements Serializable{
	public String Id;
	public String CarId;
	public String UserId;
	public String Qcwdmc;
	public String Qcwd;
	public String Qcrq_sj;
	public String Hcrq_sj;
	public String Zxjfdwfy;
	public String Qcrq_yy;
	public String Hcrq_yy;
	public String Hcwd_sj;
	public String Hcwdmc;
	public String Dlc_sj;
	public String Dlcfy_sj;
	public String Zk;
	public String Zxqzsj;
	public String Dlc;
	public String Dlcfy;
	public String Ddzt;
	public String Bzj;
	public String DicName;
	/**
	 * Every field here, amounts and counts included, is a String, so comparing or adding values
	 * needs parsing first; an unset field stays null.
	 */
	public String Zj;
	public String ImgUrl;
	public String Cph;
	public String Fy_sj;
	public String Hcwd_yy;
	public String Orderno;
	public String Jfdj;
	public String Djje;
	public String Yglchour;
	public String Yglcday;//预估型里程数提示，天/个
	public String Yglcweek;
	public String Yglcmonth;
	public String YglcYear;
	public String QrCode;
	public String Zlc;
	public String Dlcks;
	public String Dlcjs;
	public String Mxsjf;//套餐明细使用积分
	public String Mgljf;//套餐轮候管理积分
	public String Mzjf;//套餐基本租车积分
	public String Mnjf;//套餐每年租赁积分
	public String Mtjf;//套餐按周获取积分
	public String Myjf;//套餐按月获取积分
	public String Zxjfdw;
	public String Gpspwd;//gps密码
	public String GpsSb;//gps设备号
}
