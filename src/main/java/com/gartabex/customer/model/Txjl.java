package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * des:提现记录
 */

public class Txjl implements Serializable {
    /**
     * UserId : 用户ID
     * Remark : 银行卡账户信息
     * Txje : 提现金额
     * Txzt : 提现状态
     * Createtime : 创建时间
     */

    public String UserId;
    public String Remark;
    /**
     * The amount arrives as text. Parse it before summing or comparing.
     */
    public String Txje;
    public String Txzt;
    public String Createtime;

}
