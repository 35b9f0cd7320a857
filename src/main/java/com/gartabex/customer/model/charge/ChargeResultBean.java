/*
 * Serializable record of fourteen Strings linking a charge order to coupon details, with getters
 * and setters that only read and assign. It shares ten field names with YouhuiquanBean but is an
 * unrelated class, so moving data between them means copying matching fields one at a time. It
 * also adds CHARGE_ORDER_ID, COUPON_DAYS, COUPON_ID and COUPON_NO, and it lacks that class's
 * status field, user field and most of its _CN fields.
 */
package com.gartabex.customer.model.charge;

import java.io.Serializable;

public class ChargeResultBean implements Serializable{
    private String CAR_TYPE;
    private String CAR_TYPE_BRAND;
    private String CAR_TYPE_NUM;
    /**
     * CHARGE_ORDER_ID and COUPON_ID are independent Strings. Nothing here ties the coupon to the
     * order or rejects a null or blank id.
     */
    private String CHARGE_ORDER_ID;
    /**
     * COUPON_DAYS is text, so a caller counting days must parse it and handle null or non-numeric
     * input.
     */
    private String COUPON_DAYS;
    private String COUPON_ID;
    private String COUPON_MONEY;
    private String COUPON_NO;
    /**
     * COUPON_THRESHOLD and COUPON_THRESHOLD_CN are set separately, and changing the first leaves
     * the second as it was until its own setter runs.
     */
    private String COUPON_THRESHOLD;
    private String COUPON_THRESHOLD_CN;
    private String COUPON_TYPE;
    private String SUIT_FOR_CN;
    private String UC_DATE_E;
    private String UC_DATE_S;

    public String getCAR_TYPE() {
        return CAR_TYPE;
    }

    public String getCAR_TYPE_BRAND() {
        return CAR_TYPE_BRAND;
    }

    public String getCAR_TYPE_NUM() {
        return CAR_TYPE_NUM;
    }

    public String getCHARGE_ORDER_ID() {
        return CHARGE_ORDER_ID;
    }

    public String getCOUPON_DAYS() {
        return COUPON_DAYS;
    }

    public String getCOUPON_ID() {
        return COUPON_ID;
    }

    public String getCOUPON_MONEY() {
        return COUPON_MONEY;
    }

    public String getCOUPON_NO() {
        return COUPON_NO;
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

    public String getSUIT_FOR_CN() {
        return SUIT_FOR_CN;
    }

    public String getUC_DATE_E() {
        return UC_DATE_E;
    }

    public String getUC_DATE_S() {
        return UC_DATE_S;
    }

    public void setCAR_TYPE(String CAR_TYPE) {
        this.CAR_TYPE = CAR_TYPE;
    }

    public void setCAR_TYPE_BRAND(String CAR_TYPE_BRAND) {
        this.CAR_TYPE_BRAND = CAR_TYPE_BRAND;
    }

    public void setCAR_TYPE_NUM(String CAR_TYPE_NUM) {
        this.CAR_TYPE_NUM = CAR_TYPE_NUM;
    }

    public void setCHARGE_ORDER_ID(String CHARGE_ORDER_ID) {
        this.CHARGE_ORDER_ID = CHARGE_ORDER_ID;
    }

    public void setCOUPON_DAYS(String COUPON_DAYS) {
        this.COUPON_DAYS = COUPON_DAYS;
    }

    public void setCOUPON_ID(String COUPON_ID) {
        this.COUPON_ID = COUPON_ID;
    }

    public void setCOUPON_MONEY(String COUPON_MONEY) {
        this.COUPON_MONEY = COUPON_MONEY;
    }

    public void setCOUPON_NO(String COUPON_NO) {
        this.COUPON_NO = COUPON_NO;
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

    public void setSUIT_FOR_CN(String SUIT_FOR_CN) {
        this.SUIT_FOR_CN = SUIT_FOR_CN;
    }

    public void setUC_DATE_E(String UC_DATE_E) {
        this.UC_DATE_E = UC_DATE_E;
    }

    public void setUC_DATE_S(String UC_DATE_S) {
        this.UC_DATE_S = UC_DATE_S;
    }
}
