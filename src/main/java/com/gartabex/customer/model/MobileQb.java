package com.gartabex.customer.model;

import java.io.Serializable;

//钱包查看
public class MobileQb implements Serializable {
    /**
     * Amounts and points are Strings; parse before arithmetic or comparison.
     */
    public String Ye;  //余额
    public String Jf;  //积分
    public String YhqSl;  //优惠券
    public String YkfpJe;  //可开发票金额
    public String UserId;  //用户ID
    public String UserName;  //手机号码
    public String Kyye;  //可用余额
    public String Djje;  //冻结金额
}
