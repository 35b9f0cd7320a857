package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so adding or removing a field changes the default stream
 * identity. Money fields are Strings.
 */
public class Coupon implements Serializable {
    public String USER_ID;  //使用者ID
    public String COUPON_MONEY;  //优惠券金额
    public String COUPON_TYPE_CN;  //优惠券类型
    public String UC_STATUS;   //优惠券状态
    public String UC_DATE_S;  //生效时间(起始)
    public String UC_DATE_E;  //有效期限
    public String CAR_TYPE;  //车型ID
    public String CAR_TYPE_NUM;    //年数ID
    public String CAR_TYPE_BRAND;   //品牌ID
    public String CAR_TYPE_NUM_CN;  //年数
    public String CAR_TYPE_BRAND_CN;   //品牌
    public String COUPON_TYPE;  //优惠券类型Id
}
