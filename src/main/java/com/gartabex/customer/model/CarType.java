/*
 * Serializable car-type and package record whose fields are all Strings.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class CarType implements Serializable{

	public String ATTA_PATH;

	/** 批次ID */
	public String BILLING_ID;

	/** 车型ID */
	public String CAR_ID;
	

	/** 车型编号 */
	public String CAR_NUM;
	
	public String CAR_NUMS;

	public String CAR_TYPE;

	public String CAR_TYPE_BRAND;
	
	public String CAR_TYPE_BRAND_CN;

	public String CAR_TYPE_ID;
	//车型编号
	public String CAR_TYPE_NUM;
	
	public String CAR_TYPE_NUM_CN;
	
	public String CHARGE_FLG;
	
	public String COST_REMARK;	
	//最大里程
	public String MAX_MILEAGE;
	
	public String MAX_PEOPLE_NUM;

	public String OVERH_E;
	public String OVERH_S;
	public String OVERM_E;
	public String OVERM_S;

	public String PACK_HOURS;
	
	public String PACK_ID;
	
	public String PACK_NAME;
	
	public String PACK_TYPE;
	
	public String PER_KM;
	
	public String LUNCH_PACK;
	


	public String REMARK;
	
	
	

	/** 最小时间单位 */
	public String SMALL_UNIT;

	/** 预估里程数 */
	public String SURPLUS_DISTANCE;

	/** 日租金 */
	public String UNIT_PRICE;
	
	
	
	public String wdid;
	
	public String selecttime;
	
	
	
	/**
	 * The only constructor, so no no-argument one exists; it fills the five package fields and
	 * leaves every other field null. For example, new CarType("1","Day","24","0","") sets PACK_ID
	 * to "1" and PACK_NAME to "Day" while CAR_ID and UNIT_PRICE stay null until assigned.
	 */
	public CarType(String packId, String packName, String packHours,String lunchPack, String remark) {
		this.PACK_ID = packId;
		this.PACK_NAME = packName;
		this.PACK_HOURS = packHours;
		this.LUNCH_PACK = lunchPack;
		this.REMARK = remark;
	}
}
