package com.gartabex.customer.model;

/**
 * 提现记录的Model
 */

public class TiXianJiLu {
    public String CARD_NO;// 银行卡号
    public String CREATE_DATE;// 创建时间
    public String MONEY;// 金额
    public String NAME;// 银行卡名
    /**
     * Status is text, so compare it against "0", "1" and "2" as strings.
     */
    public String STATUS;// 提现状态，“0”申请，“1”拒绝,“2"批准
}
