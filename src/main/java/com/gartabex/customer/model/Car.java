/*
 * Serializable car record that mixes vehicle, station, rental-time, pricing and points fields.
 * Every field is public and can be read or written directly. The accessors at the end cover only a
 * few fields and just read or assign them, without validation.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Car implements Serializable{

	public String Id;
	public String UserId;

	/**
	 * Held as a double, unlike the other money fields here, which are strings.
	 */
	public double Zcdj;//日租价

	public String Qcsj;//取车时间
	public String Hcsj;//还车时间
	public String Qcrq_yy;
	public String Hcrq_yy;
	
	public String Wdmc;//网点名称
	public String Wddz;
	public String WdId;
	

	/**
	 * Dwlx, Sfsddc, Clzt, Zws, City and Areas are the only int fields; everything else is text
	 * that callers must parse before doing arithmetic.
	 */
	public int Dwlx;
	public String Zlc;//指导里程
	public String Dlc;//当前里程
	public String Dlcfy;//当前里程费用
	public String Ddxx;//最近工单信息
	public String Zk;//折扣
	
	/**
	 * Holds only 0 or 1 per the note above, but nothing in this class enforces that.
	 */
	public int Sfsddc;//是否已点单 0：否，1：是
	
	public String Zxjfdw;
	public String Zxjfdwfy;
	public String Zxqzsj;
	public String Djje ;//点单会员待支付金额

	// 车辆状态: 0:不可租，1禁用，2可租，3预订中，4租赁中，5维修中,6预约中确认预订7接车中,8还车中
	public int Clzt;
	public int Zws;// 载人数
	public String Clys;// 车辆颜色
	public String Dczt;// 点车状态
	public int City;
	public String ClPp;// 车辆品牌
	public int Areas;
	public String DicName;
	public String ImgUrl;
	public String Cph;// 车牌号码
	public String hours;// 车站营业时间

	public String Dl;

	public String Bzj;
	public String Xh;
	public String sfydhc;

	/**
	 * 点车车站经度
	 */
	public String Jd;

	/**
	 * 点车车站纬度
	 */
	public String Wd;

	/**
	 * 取车车站GPS设备
	 */
	public String GpsSb;

	/**
	 * 点车车站GPS密码
	 */
	public String Gpspwd;

	/**
	 * These six points values are strings, so summing them needs parsing first.
	 */
	public String Mxsjf;//套餐明细使用积分
	public String Mgljf;//套餐轮候管理积分
	public String Mzjf;//套餐基本租车积分
	public String Mnjf;//套餐每年租赁积分
	public String Mtjf;//套餐按周获取积分
	public String Myjf;//套餐按月获取积分

	// 预估里程费状态（年，月，周，日）
	public String Yglchour;
	/**
	 * Together with Yglchour above, these keep one estimate per period as text.
	 */
	public String Yglcday;
	public String Yglcweek;
	public String Yglcmonth;
	public String YglcYear;

	public String XhLc;// 优惠公式里程

	/**
	 * 车型ID
	 */
	public String Hcid;

	/**
	 * 积分奖励
	 */
	public String Jfcl;

	/**
	 * Hcid, Hcsj and Qcsj have both a getter and a setter; UserId, Dlc, Dlcfy, Djje, Hcrq_yy and
	 * Qcrq_yy have setters only.
	 */
	public String getHcid() {
		return Hcid;
	}

	public void setHcid(String hcid) {
		Hcid = hcid;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setDlc(String dlc) {
		Dlc = dlc;
	}

	public void setDlcfy(String dlcfy) {
		Dlcfy = dlcfy;
	}

	public void setDjje(String djje) {
		Djje = djje;
	}

	public String getHcsj() {
		return Hcsj;
	}

	public void setHcsj(String hcsj) {
		Hcsj = hcsj;
	}

	public String getQcsj() {
		return Qcsj;
	}

	public void setQcsj(String qcsj) {
		Qcsj = qcsj;
	}

	public void setHcrq_yy(String hcrq_yy) {
		Hcrq_yy = hcrq_yy;
	}

	public void setQcrq_yy(String qcrq_yy) {
		Qcrq_yy = qcrq_yy;
	}
	
	

}
