package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * 钱包的Model
 */
public class Wallet implements Serializable {
    public String BALANCE;//余额
    //丁个数
    public String DEPOSIT;
    public String GIFT_MONEY;//优惠券金额
    public String NTEGRAL;//积分
    public String ACCOUNT_ID;//主键
    public String COUPON_COUNT;//优惠券张数
    public String TARGET_EMP_DEPOSIT;//需要
    /**
     * Stored as the string "1" or "0". Compare it as text.
     */
    public String ORG_DEPOSIT_STATUS;//已交丁:1        未交丁:0


}
