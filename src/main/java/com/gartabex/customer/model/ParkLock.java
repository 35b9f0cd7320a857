/*
 * Serializable lock record whose fields are public except LOCK_NO, which is the only field with a
 * getter and setter.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class ParkLock implements Serializable {
    //    <!--  停车位锁:PARKLOCK -->
    //    <!--  LOCK_ID    地锁ID -->
    //    <!--  LOCK_NO    车锁识别码 -->
    //    <!--  ORDER_ID   订单编号(为空表示没被占用) -->
    //    <!--  STATUS     车锁状态[S10401：关锁,S10402：开锁] -->
    public String LOCK_ID;
    private String LOCK_NO;
    public String ORDER_ID;
    public String STATUS;
    /**
     * The three park_ fields are all Strings, so a distance or count must be parsed before any
     * arithmetic.
     */
    public String park_address_detail;
    public String park_distance;
    public String park_number_rest;

    public String getLOCK_NO() {
        return LOCK_NO;
    }

    public void setLOCK_NO(String LOCK_NO) {
        this.LOCK_NO = LOCK_NO;
    }
}
