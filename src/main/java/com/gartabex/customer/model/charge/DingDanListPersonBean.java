/*
 * Has the same outer shape as the order list bean, with a code, a message, a page count and a list
 * of ResultBean records, but its records carry another set of fields: an int count, two double
 * prices and text fields. The accessors only store and return references, so the list returned is
 * the one that was set. Neither this class nor its ResultBean implements Serializable, so unlike
 * that bean they cannot go through Java object serialization as they are.
 */
package com.gartabex.customer.model.charge;

import java.util.List;

public class DingDanListPersonBean {

    private String code;
    private String message;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int pageCount;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Returns the stored list, not a copy; it is null if setResult was never called.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Primitive int defaulting to 0, so a missing count and a zero count look the same.
         */
        private int CAR_NUMS;
        private String REMARK;
        private String CAR_TYPE_BRAND_CN;
        /**
         * UNIT_PRICE and PER_KM are doubles defaulting to 0.0. Binary floating point rounding
         * applies, so format them before display.
         */
        private double UNIT_PRICE;
        private String CAR_TYPE_ID;
        /**
         * MAX_PEOPLE_NUM and MAX_MILEAGE are text, so they need parsing before numeric comparison:
         * as strings, "10".compareTo("9") is negative.
         */
        private String MAX_PEOPLE_NUM;
        private String MAX_MILEAGE;
        private String CAR_TYPE_NUM_CN;
        private String CAR_TYPE_BRAND;
        private String BILLING_ID;
        private double PER_KM;
        private String SMALL_UNIT;
        private String CAR_TYPE_NUM;
        private String ATTA_PATH;

        /**
         * Following Introspector naming, this accessor pair exposes a property named CAR_NUMS,
         * because a name starting with two capitals keeps its case.
         */
        public int getCAR_NUMS() {
            return CAR_NUMS;
        }

        public void setCAR_NUMS(int CAR_NUMS) {
            this.CAR_NUMS = CAR_NUMS;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getCAR_TYPE_BRAND_CN() {
            return CAR_TYPE_BRAND_CN;
        }

        public void setCAR_TYPE_BRAND_CN(String CAR_TYPE_BRAND_CN) {
            this.CAR_TYPE_BRAND_CN = CAR_TYPE_BRAND_CN;
        }

        public double getUNIT_PRICE() {
            return UNIT_PRICE;
        }

        public void setUNIT_PRICE(double UNIT_PRICE) {
            this.UNIT_PRICE = UNIT_PRICE;
        }

        public String getCAR_TYPE_ID() {
            return CAR_TYPE_ID;
        }

        public void setCAR_TYPE_ID(String CAR_TYPE_ID) {
            this.CAR_TYPE_ID = CAR_TYPE_ID;
        }

        public String getMAX_PEOPLE_NUM() {
            return MAX_PEOPLE_NUM;
        }

        public void setMAX_PEOPLE_NUM(String MAX_PEOPLE_NUM) {
            this.MAX_PEOPLE_NUM = MAX_PEOPLE_NUM;
        }

        public String getMAX_MILEAGE() {
            return MAX_MILEAGE;
        }

        public void setMAX_MILEAGE(String MAX_MILEAGE) {
            this.MAX_MILEAGE = MAX_MILEAGE;
        }

        public String getCAR_TYPE_NUM_CN() {
            return CAR_TYPE_NUM_CN;
        }

        public void setCAR_TYPE_NUM_CN(String CAR_TYPE_NUM_CN) {
            this.CAR_TYPE_NUM_CN = CAR_TYPE_NUM_CN;
        }

        public String getCAR_TYPE_BRAND() {
            return CAR_TYPE_BRAND;
        }

        public void setCAR_TYPE_BRAND(String CAR_TYPE_BRAND) {
            this.CAR_TYPE_BRAND = CAR_TYPE_BRAND;
        }

        public String getBILLING_ID() {
            return BILLING_ID;
        }

        public void setBILLING_ID(String BILLING_ID) {
            this.BILLING_ID = BILLING_ID;
        }

        public double getPER_KM() {
            return PER_KM;
        }

        public void setPER_KM(double PER_KM) {
            this.PER_KM = PER_KM;
        }

        public String getSMALL_UNIT() {
            return SMALL_UNIT;
        }

        public void setSMALL_UNIT(String SMALL_UNIT) {
            this.SMALL_UNIT = SMALL_UNIT;
        }

        public String getCAR_TYPE_NUM() {
            return CAR_TYPE_NUM;
        }

        public void setCAR_TYPE_NUM(String CAR_TYPE_NUM) {
            this.CAR_TYPE_NUM = CAR_TYPE_NUM;
        }

        public String getATTA_PATH() {
            return ATTA_PATH;
        }

        public void setATTA_PATH(String ATTA_PATH) {
            this.ATTA_PATH = ATTA_PATH;
        }
    }
}
