/*
 * Wraps a code-list response: a code and message, an int pageCount and a list of ResultBean
 * entries, each pairing a CODE_VALUE_ID with its description text, an ORDER_ID and a VALUE. Every
 * method only stores or returns a field; nothing sorts by ORDER_ID or looks an id up, so the list
 * keeps the order in which it was set.
 */
package com.gartabex.customer.model;

import java.util.List;

/**
 * des:订单状态的Model
 */

public class SysCode {


    /**
     * code : 9999
     * message : 查询成功！
     * pageCount : null
     * result : [{"CODE_VALUE_DESC":"编辑状态","CODE_VALUE_ID":"0","ORDER_ID":1,"VALUE":"B"},{"CODE_VALUE_DESC":"等待审核","CODE_VALUE_ID":"A","ORDER_ID":2,"VALUE":"B"},{"CODE_VALUE_DESC":"等待费用","CODE_VALUE_ID":"B","ORDER_ID":3,"VALUE":"B"},{"CODE_VALUE_DESC":"等待支付","CODE_VALUE_ID":"C","ORDER_ID":4,"VALUE":"B"},{"CODE_VALUE_DESC":"等待发车","CODE_VALUE_ID":"D","ORDER_ID":5,"VALUE":"B"},{"CODE_VALUE_DESC":"等待接车","CODE_VALUE_ID":"E","ORDER_ID":6,"VALUE":"B"},{"CODE_VALUE_DESC":"订单完成","CODE_VALUE_ID":"F","ORDER_ID":7,"VALUE":"B"},{"CODE_VALUE_DESC":"车辆维保","CODE_VALUE_ID":"G","ORDER_ID":8,"VALUE":"B"},{"CODE_VALUE_DESC":"订单取消","CODE_VALUE_ID":"H","ORDER_ID":9,"VALUE":"B"}]
     */

    private String code;
    private String message;
    /**
     * Being a primitive int, pageCount reads 0 until setPageCount runs, and it cannot hold null.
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
     * Returns the stored list itself, not a copy, so edits made through it are seen by every later
     * getResult call; null until setResult is called.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries exist without an outer SysCode; CODE_VALUE_ID is a String, so ids
     * such as a letter or a digit must be compared with equals.
     */
    public static class ResultBean {
        /**
         * CODE_VALUE_DESC : 编辑状态
         * CODE_VALUE_ID : 0
         * ORDER_ID : 1
         * VALUE : B
         */

        private String CODE_VALUE_DESC;// 词汇中文意义
        private String CODE_VALUE_ID;// 词汇ID
        private int ORDER_ID;// 顺序ID
        private String VALUE; // 默认值

        public String getCODE_VALUE_DESC() {
            return CODE_VALUE_DESC;
        }

        public void setCODE_VALUE_DESC(String CODE_VALUE_DESC) {
            this.CODE_VALUE_DESC = CODE_VALUE_DESC;
        }

        public String getCODE_VALUE_ID() {
            return CODE_VALUE_ID;
        }

        public void setCODE_VALUE_ID(String CODE_VALUE_ID) {
            this.CODE_VALUE_ID = CODE_VALUE_ID;
        }

        public int getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(int ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getVALUE() {
            return VALUE;
        }

        public void setVALUE(String VALUE) {
            this.VALUE = VALUE;
        }
    }
}
