/*
 * Holds one paged reply as plain data: a status code, message, page count and a list of ResultBean
 * rows. Each row carries one charge record's car, times, volume, coupon amount, gun text, fees,
 * statuses, pile and site fields. The class only stores and returns values; whatever fills it
 * calls the setters or binds by field name, and readers use the getters. Its rows match those of
 * ChongDianLiShiDingDan except that CHARGE_VOL is a String instead of Object, BILLING_METHOD is
 * absent, and COUPON_MONEY and GUN_INFO are added.
 */
package com.gartabex.customer.model;

import java.util.List;

public class ChongDianLishiXiangQing {

    private String code;
    private String message;
    /**
     * Reads 0 until filled, so it cannot signal that no count was given.
     */
    private int pageCount;
    /**
     * Null until filled, and calling size() on it then throws NullPointerException, so callers
     * must separate null from an empty list.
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
     * Keeps the caller's list by reference, so later changes the caller makes to that list are
     * visible here.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Not Serializable, like the rows of ChongDianLiShiDingDan, so it cannot go through Java
     * serialization.
     */
    public static class ResultBean {
        private String CAR_ID;
        private String CHARGE_END_TIME;
        private String CHARGE_ORDER_ID;
        private String CHARGE_START_TIME;
        /**
         * A String here, so any text passes through. Numeric use needs parsing: Double.parseDouble
         * throws NullPointerException on null and NumberFormatException on non-numeric text.
         */
        private String CHARGE_VOL;
        /**
         * Kept as text while ORDER_COST is a double, so combining the two needs a parse of this
         * field first.
         */
        private String COUPON_MONEY;
        private double ENERGY_FEE;
        private double FAST_UNIT;
        /**
         * Free text with no structure imposed here; any splitting into parts is left to the
         * reader.
         */
        private String GUN_INFO;
        private String IS_PARKING_FEE;
        private double LOW_UINT;
        /**
         * A double that defaults to 0.0; nothing here derives it from the separate fee fields.
         */
        private double ORDER_COST;
        private String ORDER_STATUS;
        private String ORDER_STATUS_CN;
        private String ORDER_TYPE;
        private String ORDER_TYPE_CN;
        /**
         * A double, so fractional values are stored as bound, within double precision.
         */
        private double PARKING_FEE;
        private String PILE_NO;
        private String PILE_TYPE;
        private String PILE_TYPE_CN;
        private double SERVICE_FEE;
        private String SITE_NAME;
        private String USER_ID;

        public String getCAR_ID() {
            return CAR_ID;
        }

        public String getCHARGE_END_TIME() {
            return CHARGE_END_TIME;
        }

        public String getCHARGE_ORDER_ID() {
            return CHARGE_ORDER_ID;
        }

        public String getCHARGE_START_TIME() {
            return CHARGE_START_TIME;
        }

        /**
         * Returns the raw text, or null when the field was never filled.
         */
        public String getCHARGE_VOL() {
            return CHARGE_VOL;
        }

        public String getCOUPON_MONEY() {
            return COUPON_MONEY;
        }

        public double getENERGY_FEE() {
            return ENERGY_FEE;
        }

        public double getFAST_UNIT() {
            return FAST_UNIT;
        }

        public String getGUN_INFO() {
            return GUN_INFO;
        }

        public String getIS_PARKING_FEE() {
            return IS_PARKING_FEE;
        }

        public double getLOW_UINT() {
            return LOW_UINT;
        }

        public double getORDER_COST() {
            return ORDER_COST;
        }

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public String getORDER_STATUS_CN() {
            return ORDER_STATUS_CN;
        }

        public String getORDER_TYPE() {
            return ORDER_TYPE;
        }

        public String getORDER_TYPE_CN() {
            return ORDER_TYPE_CN;
        }

        public double getPARKING_FEE() {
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

        public double getSERVICE_FEE() {
            return SERVICE_FEE;
        }

        public String getSITE_NAME() {
            return SITE_NAME;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setCAR_ID(String CAR_ID) {
            this.CAR_ID = CAR_ID;
        }

        public void setCHARGE_END_TIME(String CHARGE_END_TIME) {
            this.CHARGE_END_TIME = CHARGE_END_TIME;
        }

        public void setCHARGE_ORDER_ID(String CHARGE_ORDER_ID) {
            this.CHARGE_ORDER_ID = CHARGE_ORDER_ID;
        }

        public void setCHARGE_START_TIME(String CHARGE_START_TIME) {
            this.CHARGE_START_TIME = CHARGE_START_TIME;
        }

        public void setCHARGE_VOL(String CHARGE_VOL) {
            this.CHARGE_VOL = CHARGE_VOL;
        }

        public void setCOUPON_MONEY(String COUPON_MONEY) {
            this.COUPON_MONEY = COUPON_MONEY;
        }

        public void setENERGY_FEE(double ENERGY_FEE) {
            this.ENERGY_FEE = ENERGY_FEE;
        }

        public void setFAST_UNIT(double FAST_UNIT) {
            this.FAST_UNIT = FAST_UNIT;
        }

        public void setGUN_INFO(String GUN_INFO) {
            this.GUN_INFO = GUN_INFO;
        }

        public void setIS_PARKING_FEE(String IS_PARKING_FEE) {
            this.IS_PARKING_FEE = IS_PARKING_FEE;
        }

        public void setLOW_UINT(double LOW_UINT) {
            this.LOW_UINT = LOW_UINT;
        }

        public void setORDER_COST(double ORDER_COST) {
            this.ORDER_COST = ORDER_COST;
        }

        public void setORDER_STATUS(String ORDER_STATUS) {
            this.ORDER_STATUS = ORDER_STATUS;
        }

        public void setORDER_STATUS_CN(String ORDER_STATUS_CN) {
            this.ORDER_STATUS_CN = ORDER_STATUS_CN;
        }

        public void setORDER_TYPE(String ORDER_TYPE) {
            this.ORDER_TYPE = ORDER_TYPE;
        }

        public void setORDER_TYPE_CN(String ORDER_TYPE_CN) {
            this.ORDER_TYPE_CN = ORDER_TYPE_CN;
        }

        /**
         * Takes a double and rejects nothing, so negative values or NaN are stored as given.
         */
        public void setPARKING_FEE(double PARKING_FEE) {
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

        public void setSERVICE_FEE(double SERVICE_FEE) {
            this.SERVICE_FEE = SERVICE_FEE;
        }

        public void setSITE_NAME(String SITE_NAME) {
            this.SITE_NAME = SITE_NAME;
        }

        /**
         * Overwrites the user id as given, null included.
         */
        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }
    }
}
