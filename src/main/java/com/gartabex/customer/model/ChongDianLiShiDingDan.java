/*
 * Holds one paged reply as plain data: a status code and message, a page count and a list of
 * ResultBean rows. Each row describes one charge order with its car, billing method, times, fees,
 * statuses, pile and site fields. Values go in through setters or binding and come out through
 * getters, with no checks or computation between them. Unlike the rows in ChongDianDingDan, these
 * rows do not implement Serializable, and they keep ORDER_COST and PARKING_FEE as double, so
 * copying values between the two row types needs conversion.
 */
package com.gartabex.customer.model;

import java.util.List;

public class ChongDianLiShiDingDan {

    private String code;
    private String message;
    /**
     * Defaults to 0 when absent, so an empty reply and one reporting zero pages look alike.
     */
    private int pageCount;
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
     * Returns the stored list reference, or null if it was never filled; changes made through it
     * show up in this object.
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

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Does not implement Serializable, so a row cannot be passed through Java serialization the
     * way the rows of ChongDianDingDan can.
     */
    public static class ResultBean {
        private String BILLING_METHOD;
        private String CAR_ID;
        private String CHARGE_END_TIME;
        private String CHARGE_ORDER_ID;
        private String CHARGE_START_TIME;
        /**
         * Typed Object, so it keeps whatever the filler supplied, whether a number, a string or
         * null. Readers must check the runtime type before casting, because a wrong cast throws
         * ClassCastException.
         */
        private Object CHARGE_VOL;
        private double ENERGY_FEE;
        private double FAST_UNIT;
        /**
         * A String rather than a boolean, so its value is compared as text and no set of allowed
         * values is enforced here.
         */
        private String IS_PARKING_FEE;
        private double LOW_UINT;
        /**
         * A double here, while ChongDianDingDan keeps the field of the same name as a String.
         */
        private double ORDER_COST;
        private String ORDER_STATUS;
        private String ORDER_STATUS_CN;
        private String ORDER_TYPE;
        private String ORDER_TYPE_CN;
        /**
         * A double, so fractional fees fit, unlike the int field of the same name in
         * ChongDianDingDan.
         */
        private double PARKING_FEE;
        private String PILE_NO;
        private String PILE_TYPE;
        private String PILE_TYPE_CN;
        private double SERVICE_FEE;
        private String SITE_NAME;
        private String USER_ID;

        public String getBILLING_METHOD() {
            return BILLING_METHOD;
        }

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
         * Returns the stored object unchanged. For example, if it was set with a Double of 12.5,
         * callers get a Double back, and casting it to String throws.
         */
        public Object getCHARGE_VOL() {
            return CHARGE_VOL;
        }

        public double getENERGY_FEE() {
            return ENERGY_FEE;
        }

        public double getFAST_UNIT() {
            return FAST_UNIT;
        }

        public String getIS_PARKING_FEE() {
            return IS_PARKING_FEE;
        }

        public double getLOW_UINT() {
            return LOW_UINT;
        }

        /**
         * Reads 0.0 when never filled. Nothing here ties it to ENERGY_FEE, SERVICE_FEE or
         * PARKING_FEE; each value is stored on its own.
         */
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

        public void setBILLING_METHOD(String BILLING_METHOD) {
            this.BILLING_METHOD = BILLING_METHOD;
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

        /**
         * Accepts any object, null included, with no conversion.
         */
        public void setCHARGE_VOL(Object CHARGE_VOL) {
            this.CHARGE_VOL = CHARGE_VOL;
        }

        public void setENERGY_FEE(double ENERGY_FEE) {
            this.ENERGY_FEE = ENERGY_FEE;
        }

        public void setFAST_UNIT(double FAST_UNIT) {
            this.FAST_UNIT = FAST_UNIT;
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
         * Takes a double, so a value such as 3.5 is stored as is, with no truncation.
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
         * Overwrites USER_ID with the given string, null included; no setter in this row validates
         * its input.
         */
        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }
    }
}
