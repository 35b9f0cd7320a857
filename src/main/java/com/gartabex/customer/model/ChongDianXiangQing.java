/*
 * Holds one paged reply as plain data: a status code, message, page count and a list of
 * Serializable ResultBean rows. Each row holds one charge's identifiers, start and end times, fee,
 * volume and cost fields, plus text forms of the parking and service fees. Values go in through
 * setters and come out through getters unchanged. The start and end times here are long values,
 * not the strings ChongDianDingDan uses, so they default to 0 and cannot hold text.
 */
package com.gartabex.customer.model;

import java.io.Serializable;
import java.util.List;

public class ChongDianXiangQing {

    private String code;
    private String message;
    private int pageCount;
    /**
     * Null until filled. getResult returns the stored reference itself, not a copy.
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

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable with no serialVersionUID, so the id is derived from the class shape, and any
     * field change stops earlier serialized rows from reading back.
     */
    public static class ResultBean implements Serializable{
        /**
         * Spelled CAHRGE_FEE in the field and in both accessors. Keep all three identical when
         * editing, since they form one property only while the names agree.
         */
        private String CAHRGE_FEE;
        /**
         * A long, so a missing value reads as 0 and a text date cannot be stored; any formatting
         * happens in the reader.
         */
        private long CHARGE_END_TIME;
        private String CHARGE_LOG_ID;
        private String CHARGE_ORDER_ID;
        private String CHARGE_PILE_ID;
        private long CHARGE_START_TIME;
        private String CHARGE_TIMES;
        /**
         * Named ENERGE_FEE here, not ENERGY_FEE as in the other row types, so code shared across
         * them cannot use a single getter name for both.
         */
        private double ENERGE_FEE;
        private double FAST_UNIT;
        private double LOW_UINT;
        private double ORDER_COST;
        /**
         * An int stored next to the String PARKING_FEE_CN. The two are set separately and nothing
         * keeps them in step.
         */
        private int PARKING_FEE;
        private String PARKING_FEE_CN;
        private String RECHARGE_VOL;
        private double SERVICE_FEE;
        /**
         * Like PARKING_FEE_CN, this string is not derived from SERVICE_FEE; setting one does not
         * update the other.
         */
        private String SERVICE_FEE_CN;
        private String SITE_NAME;
        private String USER_ID;

        public String getCAHRGE_FEE() {
            return CAHRGE_FEE;
        }

        /**
         * Returns 0 both after setCHARGE_END_TIME(0) and when never set, so a reader cannot tell
         * an unset time from a zero one.
         */
        public long getCHARGE_END_TIME() {
            return CHARGE_END_TIME;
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

        public long getCHARGE_START_TIME() {
            return CHARGE_START_TIME;
        }

        public String getCHARGE_TIMES() {
            return CHARGE_TIMES;
        }

        public double getENERGE_FEE() {
            return ENERGE_FEE;
        }

        public double getFAST_UNIT() {
            return FAST_UNIT;
        }

        public double getLOW_UINT() {
            return LOW_UINT;
        }

        public double getORDER_COST() {
            return ORDER_COST;
        }

        public int getPARKING_FEE() {
            return PARKING_FEE;
        }

        public String getPARKING_FEE_CN() {
            return PARKING_FEE_CN;
        }

        public String getRECHARGE_VOL() {
            return RECHARGE_VOL;
        }

        public double getSERVICE_FEE() {
            return SERVICE_FEE;
        }

        public String getSERVICE_FEE_CN() {
            return SERVICE_FEE_CN;
        }

        public String getSITE_NAME() {
            return SITE_NAME;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setCAHRGE_FEE(String CAHRGE_FEE) {
            this.CAHRGE_FEE = CAHRGE_FEE;
        }

        public void setCHARGE_END_TIME(long CHARGE_END_TIME) {
            this.CHARGE_END_TIME = CHARGE_END_TIME;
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

        /**
         * Takes a long. A caller holding a String time must parse it first, and Long.parseLong
         * throws NumberFormatException on non-digit text.
         */
        public void setCHARGE_START_TIME(long CHARGE_START_TIME) {
            this.CHARGE_START_TIME = CHARGE_START_TIME;
        }

        public void setCHARGE_TIMES(String CHARGE_TIMES) {
            this.CHARGE_TIMES = CHARGE_TIMES;
        }

        public void setENERGE_FEE(double ENERGE_FEE) {
            this.ENERGE_FEE = ENERGE_FEE;
        }

        public void setFAST_UNIT(double FAST_UNIT) {
            this.FAST_UNIT = FAST_UNIT;
        }

        public void setLOW_UINT(double LOW_UINT) {
            this.LOW_UINT = LOW_UINT;
        }

        public void setORDER_COST(double ORDER_COST) {
            this.ORDER_COST = ORDER_COST;
        }

        public void setPARKING_FEE(int PARKING_FEE) {
            this.PARKING_FEE = PARKING_FEE;
        }

        public void setPARKING_FEE_CN(String PARKING_FEE_CN) {
            this.PARKING_FEE_CN = PARKING_FEE_CN;
        }

        public void setRECHARGE_VOL(String RECHARGE_VOL) {
            this.RECHARGE_VOL = RECHARGE_VOL;
        }

        public void setSERVICE_FEE(double SERVICE_FEE) {
            this.SERVICE_FEE = SERVICE_FEE;
        }

        public void setSERVICE_FEE_CN(String SERVICE_FEE_CN) {
            this.SERVICE_FEE_CN = SERVICE_FEE_CN;
        }

        public void setSITE_NAME(String SITE_NAME) {
            this.SITE_NAME = SITE_NAME;
        }

        /**
         * Overwrites USER_ID as given; no setter in this row checks its argument.
         */
        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }
    }
}
