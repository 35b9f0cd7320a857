/*
 * Serializable car description identified by CAR_ID, with every attribute kept as a String under
 * upper-case names.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class CarInfo implements Serializable {

	public String ATTA_PATH;

	public String BILLING_ID;

	public String CAR_BRAND;
	
	public String CAR_BRAND_CN;

	public String CAR_COLOR;

	public String CAR_ID;

	public String CAR_NUM;

	/**
	 * 车辆状态: 0:不可租，1禁用，2可租，3预订中，4租赁中，5维修中,6预约中确认预订7接车中,8还车中
	 * */
	public String CAR_STATE;

	public String CAR_TYPE_CN;

	public String CAR_TYPE_ID;
	
	public String CAR_TYPE_NUM;

	public String CAR_WEBSITE;
	
	public String CAR_WEBSITE_CN;

	public String GPS_NUM;

	/**
	 * Numeric values such as mileage, people count, price and distance arrive as text and must be
	 * parsed before use.
	 */
	public String MAX_MILEAGE;

	public String MAX_PEOPLE_NUM;
	
	public String PACK_ID;

	public String PER_KM;

	public String REMARK;

	public String SHIFT_TYPE;

	public String SMALL_UNIT;

	public String SURPLUS_DISTANCE;

	public String UNIT_PRICE;

	
}
