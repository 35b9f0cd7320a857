/*
 * Wraps a response made of a code, a message, a page count and a list of cost rows. Each row is a
 * nested ResultBean of four cost Strings. The outer and inner types only store and return values.
 */
package com.gartabex.customer.model;

import java.util.List;

public class ZuCheShiShiFeiyong {

    private String code;
    private String message;
    /**
     * This is a primitive int, so pageCount reads 0 until set, unlike the String and list fields,
     * which read null.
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
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * The class is static nested, so rows can be created without an outer instance.
     */
    public static class ResultBean {

        private String CHARGE_ORDER_COST;
        private String COST_INFO;
        private String ORDER_COST;
        private String TOTAL_COST;

        public String getCHARGE_ORDER_COST() {
            return CHARGE_ORDER_COST;
        }

        public String getCOST_INFO() {
            return COST_INFO;
        }

        public String getORDER_COST() {
            return ORDER_COST;
        }

        public String getTOTAL_COST() {
            return TOTAL_COST;
        }

        public void setCHARGE_ORDER_COST(String CHARGE_ORDER_COST) {
            this.CHARGE_ORDER_COST = CHARGE_ORDER_COST;
        }

        public void setCOST_INFO(String COST_INFO) {
            this.COST_INFO = COST_INFO;
        }

        public void setORDER_COST(String ORDER_COST) {
            this.ORDER_COST = ORDER_COST;
        }

        public void setTOTAL_COST(String TOTAL_COST) {
            this.TOTAL_COST = TOTAL_COST;
        }
    }
}
