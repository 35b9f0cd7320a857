/*
 * Holds twelve String values about a car, an order, a site and a user as one record, with one
 * plain getter and one setter per field and no other logic. Each setter stores its argument
 * unchanged and each getter returns it as stored. Every field therefore stays null until set, and
 * any parsing, trimming or validation is left to the code that fills or reads the record.
 */
package com.gartabex.customer.model;

/**
 * The accessor names keep the field spelling exactly. Under the JavaBeans rule, a name whose first
 * two letters are capitals is not decapitalized, so getCAR_ID exposes a property named CAR_ID.
 */
public class WeihuCarBean {
    private String CAR_ID;
    private String CAR_NUM;
    private String CAR_STATE;
    private String CAR_VOLTAGE;
    private String EMP_NAME;
    private String GPS_NUM;
    private String ORDER_ID;
    private String ORDER_S_TIME;
    private String SITE_ID;
    private String SITE_NAME;
    private String SURPLUS_DISTANCE;
    private String USER_ID;

    public String getCAR_ID() {
        return CAR_ID;
    }

    public String getCAR_NUM() {
        return CAR_NUM;
    }

    public String getCAR_STATE() {
        return CAR_STATE;
    }

    /**
     * CAR_VOLTAGE and SURPLUS_DISTANCE are Strings, not numbers, so a reader doing arithmetic must
     * parse them and handle null or non-numeric text itself.
     */
    public String getCAR_VOLTAGE() {
        return CAR_VOLTAGE;
    }

    public String getEMP_NAME() {
        return EMP_NAME;
    }

    public String getGPS_NUM() {
        return GPS_NUM;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public String getORDER_S_TIME() {
        return ORDER_S_TIME;
    }

    public String getSITE_ID() {
        return SITE_ID;
    }

    public String getSITE_NAME() {
        return SITE_NAME;
    }

    public String getSURPLUS_DISTANCE() {
        return SURPLUS_DISTANCE;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setCAR_ID(String CAR_ID) {
        this.CAR_ID = CAR_ID;
    }

    public void setCAR_NUM(String CAR_NUM) {
        this.CAR_NUM = CAR_NUM;
    }

    public void setCAR_STATE(String CAR_STATE) {
        this.CAR_STATE = CAR_STATE;
    }

    public void setCAR_VOLTAGE(String CAR_VOLTAGE) {
        this.CAR_VOLTAGE = CAR_VOLTAGE;
    }

    public void setEMP_NAME(String EMP_NAME) {
        this.EMP_NAME = EMP_NAME;
    }

    public void setGPS_NUM(String GPS_NUM) {
        this.GPS_NUM = GPS_NUM;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public void setORDER_S_TIME(String ORDER_S_TIME) {
        this.ORDER_S_TIME = ORDER_S_TIME;
    }

    public void setSITE_ID(String SITE_ID) {
        this.SITE_ID = SITE_ID;
    }

    public void setSITE_NAME(String SITE_NAME) {
        this.SITE_NAME = SITE_NAME;
    }

    public void setSURPLUS_DISTANCE(String SURPLUS_DISTANCE) {
        this.SURPLUS_DISTANCE = SURPLUS_DISTANCE;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }
}
