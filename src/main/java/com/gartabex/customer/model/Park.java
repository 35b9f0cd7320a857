/*
 * Serializable record for one lock with its ID, number, status, mark and a display number. Each
 * field is public and also has a getter and setter that touch it directly, so either route changes
 * the same value.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Park implements Serializable {
    //    <!-- 地锁信息:GROUNDLOCK -->
//    <!-- STATUS	    状态[S10401：关锁，S10402：开锁] -->
//    <!-- MARK	关锁/开锁装置识别码/GPS标识 -->
//    <!-- number	不入库，按顺序显示 -->
    public String LOCK_ID;
    public String LOCK_NO;
    public String STATUS;
    public String MARK;
    /**
     * number is a String, so sorting by it orders as text: "10" comes before "9".
     */
    public String number;

    public String getLOCK_ID() {
        return LOCK_ID;
    }

    public void setLOCK_ID(String LOCK_ID) {
        this.LOCK_ID = LOCK_ID;
    }

    public String getLOCK_NO() {
        return LOCK_NO;
    }

    public void setLOCK_NO(String LOCK_NO) {
        this.LOCK_NO = LOCK_NO;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getMARK() {
        return MARK;
    }

    public void setMARK(String MARK) {
        this.MARK = MARK;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
