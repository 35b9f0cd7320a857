/*
 * Wraps a package-list response: code, message, an int pageCount and a list of ResultBean entries.
 * The wrapper and each entry implement Serializable, so the whole graph can be written with Java
 * serialization if the concrete list type is serializable too (ArrayList is; the List interface
 * promises nothing). Methods only store or return fields, and no value is derived.
 */
package com.gartabex.customer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐的Model
 */

public class TaoCan implements Serializable {


    /**
     * code : 9999
     * message : 查询成功！
     * pageCount : null
     * result : [{"LUNCH_PACK":0.17,"OVERH_E":null,"OVERH_S":null,"OVERM_E":null,"OVERM_S":null,"PACK_HOURS":12,"PACK_ID":"C001","PACK_NAME":"中短租套餐","PACK_TYPE":"I","REMARK":"备注：中短租套餐备注信息"},{"LUNCH_PACK":0.18,"OVERH_E":null,"OVERH_S":null,"OVERM_E":null,"OVERM_S":null,"PACK_HOURS":2078,"PACK_ID":"C002","PACK_NAME":"长租套餐","PACK_TYPE":"L","REMARK":"卖车售货"},{"LUNCH_PACK":0.08,"OVERH_E":null,"OVERH_S":null,"OVERM_E":null,"OVERM_S":null,"PACK_HOURS":0,"PACK_ID":"C003","PACK_NAME":"自主用车套餐","PACK_TYPE":"S","REMARK":"丰田卖车给你"}]
     */

    private String code;
    private String message;
    /**
     * Primitive int: reads 0 until set and cannot represent null.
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
     * Returns the stored list, not a copy; null until setResult is called.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built and serialized without an outer TaoCan. LUNCH_PACK is a
     * double and PACK_HOURS an int, so both read 0 when never set, while every String field stays
     * null.
     */
    public static class ResultBean implements Serializable {
        /**
         * LUNCH_PACK : 0.17
         * OVERH_E : null
         * OVERH_S : null
         * OVERM_E : null
         * OVERM_S : null
         * PACK_HOURS : 12
         * PACK_ID : C001
         * PACK_NAME : 中短租套餐
         * PACK_TYPE : I
         * REMARK : 备注：中短租套餐备注信息
         */

        private double LUNCH_PACK;// 套餐费率
        /**
         * The four OVER fields are Strings here, unlike the Object-typed fields of the same names
         * in WeiZhang.ResultBean, so moving values between the two needs a cast or conversion.
         */
        private String OVERH_E;
        private String OVERH_S;
        private String OVERM_E;
        private String OVERM_S;
        /**
         * An unset value reads 0, the same as a package that really has zero hours.
         */
        private int PACK_HOURS;
        private String PACK_ID;
        private String PACK_NAME;// 套餐名称
        private String PACK_TYPE;// 套餐类型
        private String REMARK;// 备注

        public double getLUNCH_PACK() {
            return LUNCH_PACK;
        }

        public void setLUNCH_PACK(double LUNCH_PACK) {
            this.LUNCH_PACK = LUNCH_PACK;
        }

        /**
         * Declared as Object while the setter takes a String, so a caller reading the value back
         * must cast it to String before using string methods; the same holds for the other three
         * OVER getters.
         */
        public Object getOVERH_E() {
            return OVERH_E;
        }

        public void setOVERH_E(String OVERH_E) {
            this.OVERH_E = OVERH_E;
        }

        public Object getOVERH_S() {
            return OVERH_S;
        }

        public void setOVERH_S(String OVERH_S) {
            this.OVERH_S = OVERH_S;
        }

        public Object getOVERM_E() {
            return OVERM_E;
        }

        public void setOVERM_E(String OVERM_E) {
            this.OVERM_E = OVERM_E;
        }

        public Object getOVERM_S() {
            return OVERM_S;
        }

        public void setOVERM_S(String OVERM_S) {
            this.OVERM_S = OVERM_S;
        }

        public int getPACK_HOURS() {
            return PACK_HOURS;
        }

        public void setPACK_HOURS(int PACK_HOURS) {
            this.PACK_HOURS = PACK_HOURS;
        }

        public String getPACK_ID() {
            return PACK_ID;
        }

        public void setPACK_ID(String PACK_ID) {
            this.PACK_ID = PACK_ID;
        }

        public String getPACK_NAME() {
            return PACK_NAME;
        }

        public void setPACK_NAME(String PACK_NAME) {
            this.PACK_NAME = PACK_NAME;
        }

        public String getPACK_TYPE() {
            return PACK_TYPE;
        }

        public void setPACK_TYPE(String PACK_TYPE) {
            this.PACK_TYPE = PACK_TYPE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }
    }
}
