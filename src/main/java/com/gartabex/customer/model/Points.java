package com.gartabex.customer.model;

public class Points {
    public String Id;  //编号
    public String UserId;  //帐号编号
    public String UserName;  //账户名称
    public String lastUpDt;  //最后修改日期
    /**
     * Score and Money are ints and stay 0 when absent.
     */
    public int Score;   //积分
    public int Money;  //余额
    public String MoneyText;  //兑换内容描述
    public String Ticket;   //折扣券信息
}
