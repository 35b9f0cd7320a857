package com.gartabex.customer.model;

/**
 * 积分规则的Model
 */

public class Score {
    /**
     * Points per 100 of balance. With 1000, 250 points convert to 25.
     */
    public int score;//兑换100元的余额积分 比如1000为1000积分兑换100元余额
    public String ads;// 手动填写的cdn加速邻近接入域名
    public String message;// 1000积分冲一次，一年有效期。
}
