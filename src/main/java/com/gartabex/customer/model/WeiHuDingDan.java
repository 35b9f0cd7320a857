/*
 * Wraps a maintenance-order list response: code, message, an int pageCount and a list of
 * ResultBean rows. Each row holds only String fields for the car number, status description, two
 * sites, items, two times and a remark. Unlike TaoCan and WeiZhang, neither class here implements
 * Serializable, so passing an instance to ObjectOutputStream throws NotSerializableException.
 * Methods only store and return fields.
 */
package com.gartabex.customer.model;

import java.util.List;

/**
 * des:维保订单的Model
 */

public class WeiHuDingDan {

    /**
     * code : 9999
     * message : 查询成功！
     * pageCount : null
     * result : [{"CAR_NUM":"车牌号A","CODE_VALUE_DESC":"编辑状态","GCAR_SITE":"取车场地","ITEMS":"车辆维保枚举","ORDER_E_TIME":"结束时间","ORDER_S_TIME":"开始时间","RCAR_SITE":"还车场地","REMARK":"二手车出售"},{"CAR_NUM":"取车场地","CODE_VALUE_DESC":"等待审核","GCAR_SITE":"车牌号A","ITEMS":"车辆维保枚举","ORDER_E_TIME":"开始时间","ORDER_S_TIME":"结束时间","RCAR_SITE":"结束时间","REMARK":"再次上车"}]
     */

    private String code;
    private String message;
    /**
     * Primitive int, so it reads 0 until set and is never null.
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
     * Hands back the stored list, not a copy; null until setResult has run.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so rows can be created on their own; with every field a String, any field
     * never set reads null rather than a default.
     */
    public static class ResultBean {
        /**
         * CAR_NUM : 车牌号A
         * CODE_VALUE_DESC : 编辑状态
         * GCAR_SITE : 取车场地
         * ITEMS : 车辆维保枚举
         * ORDER_E_TIME : 结束时间
         * ORDER_S_TIME : 开始时间
         * RCAR_SITE : 还车场地
         * REMARK : 二手车出售
         */

        private String CAR_NUM;
        private String CODE_VALUE_DESC;
        private String GCAR_SITE;
        private String ITEMS;
        /**
         * Both times are kept as plain text with no parsing; comparing two of them as strings
         * orders them correctly only when both share the same fixed-width, year-first layout.
         */
        private String ORDER_E_TIME;
        private String ORDER_S_TIME;
        private String RCAR_SITE;
        private String REMARK;

        public String getCAR_NUM() {
            return CAR_NUM;
        }

        public void setCAR_NUM(String CAR_NUM) {
            this.CAR_NUM = CAR_NUM;
        }

        public String getCODE_VALUE_DESC() {
            return CODE_VALUE_DESC;
        }

        public void setCODE_VALUE_DESC(String CODE_VALUE_DESC) {
            this.CODE_VALUE_DESC = CODE_VALUE_DESC;
        }

        public String getGCAR_SITE() {
            return GCAR_SITE;
        }

        public void setGCAR_SITE(String GCAR_SITE) {
            this.GCAR_SITE = GCAR_SITE;
        }

        public String getITEMS() {
            return ITEMS;
        }

        public void setITEMS(String ITEMS) {
            this.ITEMS = ITEMS;
        }

        public String getORDER_E_TIME() {
            return ORDER_E_TIME;
        }

        public void setORDER_E_TIME(String ORDER_E_TIME) {
            this.ORDER_E_TIME = ORDER_E_TIME;
        }

        public String getORDER_S_TIME() {
            return ORDER_S_TIME;
        }

        public void setORDER_S_TIME(String ORDER_S_TIME) {
            this.ORDER_S_TIME = ORDER_S_TIME;
        }

        public String getRCAR_SITE() {
            return RCAR_SITE;
        }

        public void setRCAR_SITE(String RCAR_SITE) {
            this.RCAR_SITE = RCAR_SITE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }
    }
}
