/*
 * Holds one paged reply as plain data: a status code and message, a page count, and a list of
 * ResultBean rows, each a flat record of one charge with its times, pile and gun identifiers,
 * coupon details, fees and statuses. Nothing here computes or checks anything: a caller or a
 * binding library fills the fields, through the setters or by field name, and readers use the
 * getters. The outer object keeps no copies, so the list given to setResult is the same list
 * getResult hands out. Only ResultBean implements Serializable, so rows can go through Java
 * serialization one by one but the envelope cannot.
 */
package com.gartabex.customer.model;

import java.io.Serializable;
import java.util.List;

public class ChongDianDingDan {

    private String code;
    private String message;
    /**
     * Stays 0 until filled, so a reply without a page count reads the same as one that reports
     * zero pages.
     */
    private int pageCount;
    /**
     * Null until filled, so a caller that loops over getResult() must handle null as well as an
     * empty list.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through it changes this object's
     * contents too.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Stores the reference as given, with no copy and no null check.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Implements Serializable with no serialVersionUID, so the JVM derives one from the class
     * shape. Adding, removing or retyping a field changes that id, and bytes written before the
     * change no longer read back.
     */
    public static class ResultBean implements Serializable{
        /**
         * The times, identifiers, statuses, coupon and cost fields are raw strings, so no parsing,
         * range or format check happens here and any conversion is left to the reader.
         */
        private String CHARGE_END_TIME;
        private String CHARGE_GUN_ID;
        private String CHARGE_LOG_ID;
        private String CHARGE_ORDER_ID;
        private String CHARGE_PILE_ID;
        private String CHARGE_START_TIME;
        private String CHARGE_STATUS;
        private String CHARGE_TIME;
        private String COUPON_ID;
        private String COUPON_MONEY;
        private String COUPON_TYPE;
        private String DATE_NOW;
        /**
         * The double fee and unit fields read 0.0 when never filled, so a missing value cannot be
         * told apart from a real zero.
         */
        private double ENERGY_FEE;
        private double FAST_UNIT;
        private String GUN_MODEL;
        private String GUN_MODEL_CN;
        private String GUN_NAME;
        private double LOW_UINT;
        /**
         * Unlike the double fees beside it, this is a String, so combining it with ENERGY_FEE or
         * SERVICE_FEE needs a parse first. Double.parseDouble throws on null or on non-numeric
         * text.
         */
        private String ORDER_COST;
        private String ORDER_STATUS;
        private String ORDER_TYPE;
        /**
         * An int, so it holds whole numbers only and reads 0 when absent.
         */
        private int PARKING_FEE;
        private String PILE_NO;
        private String PILE_TYPE;
        private String PILE_TYPE_CN;
        private String P_TYPE;
        private String RECHARGE_STATUS;
        private String RECHARGE_VOL;
        private double SERVICE_FEE;
        private String SITE_NAME;
        private String UC_ID;
        private String USER_ID;

        /**
         * The accessors below are plain pass-throughs that keep each field's exact upper-case
         * spelling, so a field and its getter and setter form one property only while their names
         * agree.
         */
        public String getCHARGE_END_TIME() {
            return CHARGE_END_TIME;
        }

        public String getCHARGE_GUN_ID() {
            return CHARGE_GUN_ID;
        }

        public String getCHARGE_LOG_ID() {
            return CHARGE_LOG_ID;
        }

        public String getCHARGE_ORDER_ID() {
            return CHARGE_ORDER_ID;
        }

        public String getCHARGE_PILE_ID() {
            return CHARGE_PILE_ID;
        }

        public String getCHARGE_START_TIME() {
            return CHARGE_START_TIME;
        }

        public String getCHARGE_STATUS() {
            return CHARGE_STATUS;
        }

        public String getCHARGE_TIME() {
            return CHARGE_TIME;
        }

        public String getCOUPON_ID() {
            return COUPON_ID;
        }

        public String getCOUPON_MONEY() {
            return COUPON_MONEY;
        }

        public String getCOUPON_TYPE() {
            return COUPON_TYPE;
        }

        public String getDATE_NOW() {
            return DATE_NOW;
        }

        public double getENERGY_FEE() {
            return ENERGY_FEE;
        }

        public double getFAST_UNIT() {
            return FAST_UNIT;
        }

        public String getGUN_MODEL() {
            return GUN_MODEL;
        }

        public String getGUN_MODEL_CN() {
            return GUN_MODEL_CN;
        }

        public String getGUN_NAME() {
            return GUN_NAME;
        }

        /**
         * Keeps the LOW_UINT spelling of its field. If the name is changed in one accessor alone,
         * the getter and setter stop pairing up.
         */
        public double getLOW_UINT() {
            return LOW_UINT;
        }

        public String getORDER_COST() {
            return ORDER_COST;
        }

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public String getORDER_TYPE() {
            return ORDER_TYPE;
        }

        /**
         * Returns an int, so a caller dividing it gets integer division; for example 15 / 2 gives
         * 7, not 7.5.
         */
        public int getPARKING_FEE() {
            return PARKING_FEE;
        }

        public String getPILE_NO() {
            return PILE_NO;
        }

        public String getPILE_TYPE() {
            return PILE_TYPE;
        }

        public String getPILE_TYPE_CN() {
            return PILE_TYPE_CN;
        }

        public String getP_TYPE() {
            return P_TYPE;
        }

        public String getRECHARGE_STATUS() {
            return RECHARGE_STATUS;
        }

        public String getRECHARGE_VOL() {
            return RECHARGE_VOL;
        }

        public double getSERVICE_FEE() {
            return SERVICE_FEE;
        }

        public String getSITE_NAME() {
            return SITE_NAME;
        }

        public String getUC_ID() {
            return UC_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setCHARGE_END_TIME(String CHARGE_END_TIME) {
            this.CHARGE_END_TIME = CHARGE_END_TIME;
        }

        public void setCHARGE_GUN_ID(String CHARGE_GUN_ID) {
            this.CHARGE_GUN_ID = CHARGE_GUN_ID;
        }

        public void setCHARGE_LOG_ID(String CHARGE_LOG_ID) {
            this.CHARGE_LOG_ID = CHARGE_LOG_ID;
        }

        public void setCHARGE_ORDER_ID(String CHARGE_ORDER_ID) {
            this.CHARGE_ORDER_ID = CHARGE_ORDER_ID;
        }

        public void setCHARGE_PILE_ID(String CHARGE_PILE_ID) {
            this.CHARGE_PILE_ID = CHARGE_PILE_ID;
        }

        public void setCHARGE_START_TIME(String CHARGE_START_TIME) {
            this.CHARGE_START_TIME = CHARGE_START_TIME;
        }

        public void setCHARGE_STATUS(String CHARGE_STATUS) {
            this.CHARGE_STATUS = CHARGE_STATUS;
        }

        public void setCHARGE_TIME(String CHARGE_TIME) {
            this.CHARGE_TIME = CHARGE_TIME;
        }

        public void setCOUPON_ID(String COUPON_ID) {
            this.COUPON_ID = COUPON_ID;
        }

        public void setCOUPON_MONEY(String COUPON_MONEY) {
            this.COUPON_MONEY = COUPON_MONEY;
        }

        public void setCOUPON_TYPE(String COUPON_TYPE) {
            this.COUPON_TYPE = COUPON_TYPE;
        }

        /**
         * Stores the text handed in. Nothing here refreshes DATE_NOW, so it keeps whatever value
         * it was filled with.
         */
        public void setDATE_NOW(String DATE_NOW) {
            this.DATE_NOW = DATE_NOW;
        }

        public void setENERGY_FEE(double ENERGY_FEE) {
            this.ENERGY_FEE = ENERGY_FEE;
        }

        public void setFAST_UNIT(double FAST_UNIT) {
            this.FAST_UNIT = FAST_UNIT;
        }

        public void setGUN_MODEL(String GUN_MODEL) {
            this.GUN_MODEL = GUN_MODEL;
        }

        public void setGUN_MODEL_CN(String GUN_MODEL_CN) {
            this.GUN_MODEL_CN = GUN_MODEL_CN;
        }

        public void setGUN_NAME(String GUN_NAME) {
            this.GUN_NAME = GUN_NAME;
        }

        public void setLOW_UINT(double LOW_UINT) {
            this.LOW_UINT = LOW_UINT;
        }

        public void setORDER_COST(String ORDER_COST) {
            this.ORDER_COST = ORDER_COST;
        }

        public void setORDER_STATUS(String ORDER_STATUS) {
            this.ORDER_STATUS = ORDER_STATUS;
        }

        public void setORDER_TYPE(String ORDER_TYPE) {
            this.ORDER_TYPE = ORDER_TYPE;
        }

        /**
         * Takes an int. A caller holding a double must cast, which drops the fraction; for example
         * (int) 7.9 is 7.
         */
        public void setPARKING_FEE(int PARKING_FEE) {
            this.PARKING_FEE = PARKING_FEE;
        }

        public void setPILE_NO(String PILE_NO) {
            this.PILE_NO = PILE_NO;
        }

        public void setPILE_TYPE(String PILE_TYPE) {
            this.PILE_TYPE = PILE_TYPE;
        }

        public void setPILE_TYPE_CN(String PILE_TYPE_CN) {
            this.PILE_TYPE_CN = PILE_TYPE_CN;
        }

        public void setP_TYPE(String P_TYPE) {
            this.P_TYPE = P_TYPE;
        }

        public void setRECHARGE_STATUS(String RECHARGE_STATUS) {
            this.RECHARGE_STATUS = RECHARGE_STATUS;
        }

        /**
         * Stored as text, so a volume must be parsed before any arithmetic.
         */
        public void setRECHARGE_VOL(String RECHARGE_VOL) {
            this.RECHARGE_VOL = RECHARGE_VOL;
        }

        public void setSERVICE_FEE(double SERVICE_FEE) {
            this.SERVICE_FEE = SERVICE_FEE;
        }

        public void setSITE_NAME(String SITE_NAME) {
            this.SITE_NAME = SITE_NAME;
        }

        public void setUC_ID(String UC_ID) {
            this.UC_ID = UC_ID;
        }

        /**
         * Like every setter here, it overwrites the field with no check, so passing null clears
         * it.
         */
        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }
    }
}
