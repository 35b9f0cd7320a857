/*
 * Models a paged reply whose result list holds ResultBean rows with car, site, mileage and cost
 * values. Readers go through getResult and then each row's getters. The types do no arithmetic,
 * validation or conversion, and they store no derived value such as distance driven, which would
 * have to be worked out from MILE_S and MILE_E.
 */
package com.gartabex.customer.model;

import java.util.List;

public class QuXiaoOrJieSuan {

    /**
     * code is a String, so status checks use equals.
     */
    private String code;
    private String message;
    private int pageCount;
    /**
     * Null until setResult runs; setResult stores the given reference without copying it.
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
     * One row; primitive fields read 0 and reference fields read null when unset.
     */
    public static class ResultBean {

        private String CAR_ID;
        /**
         * CAR_MILE is separate from MILE_S and MILE_E; nothing here relates the three.
         */
        private int CAR_MILE;
        private String CAR_NUM;
        /**
         * CHARGE_ORDER_COST is an int while ORDER_COST and TOTAL_COST are doubles, so arithmetic
         * that mixes them is done in double: 3 + 2.5 gives 5.5.
         */
        private int CHARGE_ORDER_COST;
        private String COST_INFO;
        private String GCAR_SITE;
        private String GCAR_SITE_NAME;
        /**
         * MILE_E is typed Object while MILE_S is an int, so an unset MILE_E is null rather than 0.
         * With MILE_S 1200 and a numeric MILE_E of 1350, the difference of 150 comes out only
         * after MILE_E is converted to a number.
         */
        private Object MILE_E;
        private int MILE_S;
        private double ORDER_COST;
        private String ORDER_ID;
        private String ORDER_S_TIME;
        private String ORDER_TYPE;
        private double TOTAL_COST;
        private String USER_ID;
        private String USER_NAME;

        public String getCAR_ID() {
            return CAR_ID;
        }

        public int getCAR_MILE() {
            return CAR_MILE;
        }

        public String getCAR_NUM() {
            return CAR_NUM;
        }

        public int getCHARGE_ORDER_COST() {
            return CHARGE_ORDER_COST;
        }

        public String getCOST_INFO() {
            return COST_INFO;
        }

        public String getGCAR_SITE() {
            return GCAR_SITE;
        }

        public String getGCAR_SITE_NAME() {
            return GCAR_SITE_NAME;
        }

        /**
         * Returns the raw Object; the reader must cast or convert it.
         */
        public Object getMILE_E() {
            return MILE_E;
        }

        public int getMILE_S() {
            return MILE_S;
        }

        public double getORDER_COST() {
            return ORDER_COST;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public String getORDER_S_TIME() {
            return ORDER_S_TIME;
        }

        public String getORDER_TYPE() {
            return ORDER_TYPE;
        }

        public double getTOTAL_COST() {
            return TOTAL_COST;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setCAR_ID(String CAR_ID) {
            this.CAR_ID = CAR_ID;
        }

        public void setCAR_MILE(int CAR_MILE) {
            this.CAR_MILE = CAR_MILE;
        }

        public void setCAR_NUM(String CAR_NUM) {
            this.CAR_NUM = CAR_NUM;
        }

        public void setCHARGE_ORDER_COST(int CHARGE_ORDER_COST) {
            this.CHARGE_ORDER_COST = CHARGE_ORDER_COST;
        }

        public void setCOST_INFO(String COST_INFO) {
            this.COST_INFO = COST_INFO;
        }

        public void setGCAR_SITE(String GCAR_SITE) {
            this.GCAR_SITE = GCAR_SITE;
        }

        public void setGCAR_SITE_NAME(String GCAR_SITE_NAME) {
            this.GCAR_SITE_NAME = GCAR_SITE_NAME;
        }

        public void setMILE_E(Object MILE_E) {
            this.MILE_E = MILE_E;
        }

        public void setMILE_S(int MILE_S) {
            this.MILE_S = MILE_S;
        }

        public void setORDER_COST(double ORDER_COST) {
            this.ORDER_COST = ORDER_COST;
        }

        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public void setORDER_S_TIME(String ORDER_S_TIME) {
            this.ORDER_S_TIME = ORDER_S_TIME;
        }

        public void setORDER_TYPE(String ORDER_TYPE) {
            this.ORDER_TYPE = ORDER_TYPE;
        }

        public void setTOTAL_COST(double TOTAL_COST) {
            this.TOTAL_COST = TOTAL_COST;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }
    }
}
