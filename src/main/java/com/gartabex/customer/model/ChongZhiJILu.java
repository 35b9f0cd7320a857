package com.gartabex.customer.model;

/**
 * Every field, including REC_COST, is a String; parse before any arithmetic.
 */
public class ChongZhiJILu {
    public String REC_COST;  //充值金额
    public String REC_DATE;  //充值日期
    public String REC_METHOD;  //充值方式
    public String REC_STATUS;  //状态
    public String REC_TYPE;  //充值类型
}
