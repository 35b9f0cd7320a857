package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so field changes alter the default stream identity.
 */
public class Order implements Serializable {
    public String ORDER_ID;  //订单Id
    public String GCAR_SITE_NAME;   //取车站点
    public String CAR_TYPE_CN;  //车型编号
    public String CAR_BRAND_CN;  //车型品牌
    /**
     * GPS_NUM and CAR_NUM are separate fields with the same label; neither is filled from the
     * other here.
     */
    public String GPS_NUM;  //车牌号
    public String ORDER_TYPE;   //订单类型
    public String UCAR_TIME_S;  //使用开始时间
    public String DISCOUNT_VOLUME;  //优惠券优惠额度
    public String UCAR_TIME_E;   //使用结束时间
    public String ORDER_S_TIME;  //接单时间
    public String MILE_S;  //开始里程
    public String MILE_E;  //结束里程
    public String GCAR_SITE_ADDR;  //预约取车地址
    public String CAR_NUM;   //车牌号
    /**
     * Every cost and mileage field is a String. Parse before arithmetic; null or empty values fail
     * the parse.
     */
    public String TOTAL_ORDER_COST;   //实收款金额
    public String RAW_ORDER_COST;  //费用A
    public String CHARGE_ORDER_COST;  //费用B
    public String COST_INFO;   //A费用详情
    public String RCAR_SITE;   //交车站点
    public String ORDER_STATUS;  //订单状态
    public String WALLET_INTEGRAL;   //钱包扣款
    public String ORDER_COST;  //累计费用
    public String PARKING_FEE;  //停车费用
    public String SERVICE_FEE;   //服务费用
    public String ENERGY_FEE;  //能源费用
    public String SURPLUS_DISTANCE;  //剩余里程
    public String PACK_METHOD;   //租赁方式
    public String BILLING_METHOD;   //计费方式
    public String MAX_MILEAGE;   //最高里程
    public String GCAR_SITE;  //预约取车站点
    public String bzj;  //保证金
    public String UCAR_PRE_TIME;   //预计用车天数
    public String ATTA_PATH;  //照片
    public String COUPON_ID;  //卡券ID
    public String COUPON_TYPE;  //卡券类型
    public String USER_ID;   //订单创建人
    public String TICKET_NO;   //开票类型
    public String ORDER_E_TIME;  //结单时间
    public String UC_ID;  //优惠券编码
    public String CAR_ID;  //车辆编码
    public String CAR_TYPE_ID;   //车辆类型ID
    public String COUPON_MONEY;     //优惠券金额
}
