/*
 * Carries one coupon record of seventeen Strings, several of them codes paired with a matching _CN
 * text field. It implements Serializable, and since every field is a String, serializing it needs
 * nothing extra. The getters and setters only read and assign, with no checks, defaults or derived
 * values.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class YouhuiquanBean implements Serializable{
    /**
     * Fields have package-private access, so other classes in com.gartabex.customer.model can read
     * and change them directly, bypassing the setters below.
     */
    String CAR_TYPE;
    String CAR_TYPE_BRAND;
    String CAR_TYPE_BRAND_CN;
    String CAR_TYPE_NUM;
    String CAR_TYPE_NUM_CN;
    /**
     * COUPON_MONEY and COUPON_THRESHOLD hold text rather than numbers, so comparing an amount
     * against the threshold requires parsing both and handling null.
     */
    String COUPON_MONEY;
    String COUPON_THRESHOLD;
    String COUPON_THRESHOLD_CN;
    /**
     * Each code field and its _CN partner, such as COUPON_TYPE and COUPON_TYPE_CN, are stored
     * separately. Setting one never updates the other, so code filling a record must set both to
     * keep them consistent.
     */
    String COUPON_TYPE;
    String COUPON_TYPE_CN;
    String SUIT_FOR;
    String SUIT_FOR_CN;
    /**
     * UC_DATE_E and UC_DATE_S are free Strings with no format check and no ordering check between
     * them.
     */
    String UC_DATE_E;
    String UC_DATE_S;
    String UC_ID;
    String UC_STATUS;
    String USER_ID;

    public String getCAR_TYPE() {
        return CAR_TYPE;
    }

    public String getCAR_TYPE_BRAND() {
        return CAR_TYPE_BRAND;
    }

    public String getCAR_TYPE_BRAND_CN() {
        return CAR_TYPE_BRAND_CN;
    }

    public String getCAR_TYPE_NUM() {
        return CAR_TYPE_NUM;
    }

    public String getCAR_TYPE_NUM_CN() {
        return CAR_TYPE_NUM_CN;
    }

    public String getCOUPON_MONEY() {
        return COUPON_MONEY;
    }

    public String getCOUPON_THRESHOLD() {
        return COUPON_THRESHOLD;
    }

    public String getCOUPON_THRESHOLD_CN() {
        return COUPON_THRESHOLD_CN;
    }

    public String getCOUPON_TYPE() {
        return COUPON_TYPE;
    }

    public String getCOUPON_TYPE_CN() {
        return COUPON_TYPE_CN;
    }

    public String getSUIT_FOR() {
        return SUIT_FOR;
    }

    public String getSUIT_FOR_CN() {
        return SUIT_FOR_CN;
    }

    public String getUC_DATE_E() {
        return UC_DATE_E;
    }

    public String getUC_DATE_S() {
        return UC_DATE_S;
    }

    public String getUC_ID() {
        return UC_ID;
    }

    public String getUC_STATUS() {
        return UC_STATUS;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setCAR_TYPE(String CAR_TYPE) {
        this.CAR_TYPE = CAR_TYPE;
    }

    public void setCAR_TYPE_BRAND(String CAR_TYPE_BRAND) {
        this.CAR_TYPE_BRAND = CAR_TYPE_BRAND;
    }

    public void setCAR_TYPE_BRAND_CN(String CAR_TYPE_BRAND_CN) {
        this.CAR_TYPE_BRAND_CN = CAR_TYPE_BRAND_CN;
    }

    public void setCAR_TYPE_NUM(String CAR_TYPE_NUM) {
        this.CAR_TYPE_NUM = CAR_TYPE_NUM;
    }

    public void setCAR_TYPE_NUM_CN(String CAR_TYPE_NUM_CN) {
        this.CAR_TYPE_NUM_CN = CAR_TYPE_NUM_CN;
    }

    public void setCOUPON_MONEY(String COUPON_MONEY) {
        this.COUPON_MONEY = COUPON_MONEY;
    }

    public void setCOUPON_THRESHOLD(String COUPON_THRESHOLD) {
        this.COUPON_THRESHOLD = COUPON_THRESHOLD;
    }

    public void setCOUPON_THRESHOLD_CN(String COUPON_THRESHOLD_CN) {
        this.COUPON_THRESHOLD_CN = COUPON_THRESHOLD_CN;
    }

    public void setCOUPON_TYPE(String COUPON_TYPE) {
        this.COUPON_TYPE = COUPON_TYPE;
    }

    public void setCOUPON_TYPE_CN(String COUPON_TYPE_CN) {
        this.COUPON_TYPE_CN = COUPON_TYPE_CN;
    }

    public void setSUIT_FOR(String SUIT_FOR) {
        this.SUIT_FOR = SUIT_FOR;
    }

    public void setSUIT_FOR_CN(String SUIT_FOR_CN) {
        this.SUIT_FOR_CN = SUIT_FOR_CN;
    }

    public void setUC_DATE_E(String UC_DATE_E) {
        this.UC_DATE_E = UC_DATE_E;
    }

    public void setUC_DATE_S(String UC_DATE_S) {
        this.UC_DATE_S = UC_DATE_S;
    }

    public void setUC_ID(String UC_ID) {
        this.UC_ID = UC_ID;
    }

    public void setUC_STATUS(String UC_STATUS) {
        this.UC_STATUS = UC_STATUS;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }
}
