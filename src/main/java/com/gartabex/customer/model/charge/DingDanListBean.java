/*
 * Holds one page of a list reply: a status code, a message, a page count and a list of ResultBean
 * records. Every accessor only stores or returns a field. The getters hand back the very
 * references the setters received, so the list is shared with whoever set it. The outer class and
 * ResultBean both implement Serializable, so an instance and its records can go through Java
 * object serialization as long as the list implementation is serializable too. No call order is
 * needed: unset object fields read null, and unset int or double fields read zero.
 */
package com.gartabex.customer.model.charge;

import java.io.Serializable;
import java.util.List;

public class DingDanListBean implements Serializable {

    private String code;
    private String message;
    /**
     * A primitive int, so a bean whose page count was never set reports 0, the same as a real
     * zero.
     */
    private int pageCount;
    /**
     * Null until setResult is called, and null stays a separate state from an empty list, so
     * callers that loop over getResult must check for null first.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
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

    /**
     * Returns the stored list itself, not a copy; adding or removing elements through it changes
     * what this bean holds.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Keeps the caller's reference as given, including null, so later changes the caller makes to
     * that list show through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One record of the list. Accessors are named get or set plus the field name exactly. Under
     * java.beans.Introspector a property name whose first two letters are capitals is left
     * unchanged, so getORDER_ID gives a property named ORDER_ID, not oRDER_ID. It implements
     * Serializable because the outer bean serializes its list of these.
     */
    public static class ResultBean implements Serializable {

        private String ORDER_ID;
        private String ORDER_TYPE;
        private String ORDER_STATUS;
        private String ORDER_METHOD;//取车方式
        private String ORDER_S_TIME;
        /**
         * The cost and money fields (ORDER_COST, TOTAL_COST, CHARGE_ORDER_COST, COUPON_MONEY) are
         * text, while RAW_ORDER_COST is a double. Arithmetic needs parsing first, and
         * Double.parseDouble throws on a null or non-numeric value.
         */
        private String ORDER_COST;
        private String UCAR_TIME_S;//预计取车时间
        private String UCAR_TIME_E;//预计还车时间
        private String RCAR_SITE_NAME;
        private String CAR_ID;
        private String CAR_BRAND_CN;//车品牌
        private String CAR_TYPE_ID;
        private String CAR_TYPE_CN;//车型号
        private String COUPON_ID;
        /**
         * Typed as Object, like LUNCH_PACK, the OVER* fields, TICKET_ID, WALLET_INTEGRAL and the
         * PACK_* fields, so any value can be stored. Readers must test the runtime type with
         * instanceof before casting, or a ClassCastException follows.
         */
        private Object DISCOUNT_VOLUME;//折扣劵
        private String CAR_NUM;
        private String GPS_NUM;
        private String RCAR_SITE_ADDR;
        private String GCAR_SITE_NAME;
        private String GCAR_SITE_ADDR;//取车地址
        private String UCAR_PRE_TIME;
        private String SURPLUS_PERCENT;
        private String SURPLUS_DISTANCE;
        private String RCAR_SITE;
        private String COUPON_MONEY;//优惠金额
        private String COUPON_TYPE;
        private String TOTAL_COST;
        private String CHARGE_ORDER_COST;
        private String COST_INFO;
        private String UC_ID;
        private Object LUNCH_PACK;
        private String GCAR_SITE;
        private String MAX_MILEAGE;//最大里程
        /**
         * MILE_E and MILE_S are the only int fields here; unlike the String fields they are never
         * null, and an unset value reads 0.
         */
        private int MILE_E;
        private int MILE_S;
        private Object OVERM_S;
        private Object OVERM_E;
        private Object OVERH_S;
        private Object OVERH_E;
        private Object TICKET_ID;
        private String ATTA_PATH;
        private Object WALLET_INTEGRAL;
        private Object PACK_ID;
        private Object PACK_TYPE;
        private Object PACK_NAME;
        private Object PACK_REMARK;
        private Object PACK_HOURS;
        /**
         * A double defaulting to 0.0 and held in binary floating point. For example, 0.1 + 0.2
         * gives 0.30000000000000004, so round or format it before showing or comparing it as an
         * amount.
         */
        private double RAW_ORDER_COST;

        public String getORDER_ID() {
            return ORDER_ID;
        }

        /**
         * Like every setter in this class, it assigns the argument with no check, so null, empty
         * or malformed strings are kept as given.
         */
        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getORDER_TYPE() {
            return ORDER_TYPE;
        }

        public void setORDER_TYPE(String ORDER_TYPE) {
            this.ORDER_TYPE = ORDER_TYPE;
        }

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public void setORDER_STATUS(String ORDER_STATUS) {
            this.ORDER_STATUS = ORDER_STATUS;
        }

        public String getORDER_METHOD() {
            return ORDER_METHOD;
        }

        public void setORDER_METHOD(String ORDER_METHOD) {
            this.ORDER_METHOD = ORDER_METHOD;
        }

        public String getORDER_S_TIME() {
            return ORDER_S_TIME;
        }

        public void setORDER_S_TIME(String ORDER_S_TIME) {
            this.ORDER_S_TIME = ORDER_S_TIME;
        }

        public String getORDER_COST() {
            return ORDER_COST;
        }

        public void setORDER_COST(String ORDER_COST) {
            this.ORDER_COST = ORDER_COST;
        }

        public String getUCAR_TIME_S() {
            return UCAR_TIME_S;
        }

        public void setUCAR_TIME_S(String UCAR_TIME_S) {
            this.UCAR_TIME_S = UCAR_TIME_S;
        }

        public String getUCAR_TIME_E() {
            return UCAR_TIME_E;
        }

        public void setUCAR_TIME_E(String UCAR_TIME_E) {
            this.UCAR_TIME_E = UCAR_TIME_E;
        }

        public String getRCAR_SITE_NAME() {
            return RCAR_SITE_NAME;
        }

        public void setRCAR_SITE_NAME(String RCAR_SITE_NAME) {
            this.RCAR_SITE_NAME = RCAR_SITE_NAME;
        }

        public String getCAR_ID() {
            return CAR_ID;
        }

        public void setCAR_ID(String CAR_ID) {
            this.CAR_ID = CAR_ID;
        }

        public String getCAR_BRAND_CN() {
            return CAR_BRAND_CN;
        }

        public void setCAR_BRAND_CN(String CAR_BRAND_CN) {
            this.CAR_BRAND_CN = CAR_BRAND_CN;
        }

        public String getCAR_TYPE_ID() {
            return CAR_TYPE_ID;
        }

        public void setCAR_TYPE_ID(String CAR_TYPE_ID) {
            this.CAR_TYPE_ID = CAR_TYPE_ID;
        }

        public String getCAR_TYPE_CN() {
            return CAR_TYPE_CN;
        }

        public void setCAR_TYPE_CN(String CAR_TYPE_CN) {
            this.CAR_TYPE_CN = CAR_TYPE_CN;
        }

        public String getCOUPON_ID() {
            return COUPON_ID;
        }

        public void setCOUPON_ID(String COUPON_ID) {
            this.COUPON_ID = COUPON_ID;
        }

        /**
         * Returns whatever object was last set, or null; its runtime type is decided by the caller
         * of the setter, not by this class.
         */
        public Object getDISCOUNT_VOLUME() {
            return DISCOUNT_VOLUME;
        }

        public void setDISCOUNT_VOLUME(Object DISCOUNT_VOLUME) {
            this.DISCOUNT_VOLUME = DISCOUNT_VOLUME;
        }

        public String getCAR_NUM() {
            return CAR_NUM;
        }

        public void setCAR_NUM(String CAR_NUM) {
            this.CAR_NUM = CAR_NUM;
        }

        public String getGPS_NUM() {
            return GPS_NUM;
        }

        public void setGPS_NUM(String GPS_NUM) {
            this.GPS_NUM = GPS_NUM;
        }

        public String getRCAR_SITE_ADDR() {
            return RCAR_SITE_ADDR;
        }

        public void setRCAR_SITE_ADDR(String RCAR_SITE_ADDR) {
            this.RCAR_SITE_ADDR = RCAR_SITE_ADDR;
        }

        public String getGCAR_SITE_NAME() {
            return GCAR_SITE_NAME;
        }

        public void setGCAR_SITE_NAME(String GCAR_SITE_NAME) {
            this.GCAR_SITE_NAME = GCAR_SITE_NAME;
        }

        public String getGCAR_SITE_ADDR() {
            return GCAR_SITE_ADDR;
        }

        public void setGCAR_SITE_ADDR(String GCAR_SITE_ADDR) {
            this.GCAR_SITE_ADDR = GCAR_SITE_ADDR;
        }

        public String getUCAR_PRE_TIME() {
            return UCAR_PRE_TIME;
        }

        public void setUCAR_PRE_TIME(String UCAR_PRE_TIME) {
            this.UCAR_PRE_TIME = UCAR_PRE_TIME;
        }

        public String getSURPLUS_PERCENT() {
            return SURPLUS_PERCENT;
        }

        public void setSURPLUS_PERCENT(String SURPLUS_PERCENT) {
            this.SURPLUS_PERCENT = SURPLUS_PERCENT;
        }

        public String getSURPLUS_DISTANCE() {
            return SURPLUS_DISTANCE;
        }

        public void setSURPLUS_DISTANCE(String SURPLUS_DISTANCE) {
            this.SURPLUS_DISTANCE = SURPLUS_DISTANCE;
        }

        public String getRCAR_SITE() {
            return RCAR_SITE;
        }

        public void setRCAR_SITE(String RCAR_SITE) {
            this.RCAR_SITE = RCAR_SITE;
        }

        public String getCOUPON_MONEY() {
            return COUPON_MONEY;
        }

        public void setCOUPON_MONEY(String COUPON_MONEY) {
            this.COUPON_MONEY = COUPON_MONEY;
        }

        public String getCOUPON_TYPE() {
            return COUPON_TYPE;
        }

        public void setCOUPON_TYPE(String COUPON_TYPE) {
            this.COUPON_TYPE = COUPON_TYPE;
        }

        public String getTOTAL_COST() {
            return TOTAL_COST;
        }

        public void setTOTAL_COST(String TOTAL_COST) {
            this.TOTAL_COST = TOTAL_COST;
        }

        public String getCHARGE_ORDER_COST() {
            return CHARGE_ORDER_COST;
        }

        public void setCHARGE_ORDER_COST(String CHARGE_ORDER_COST) {
            this.CHARGE_ORDER_COST = CHARGE_ORDER_COST;
        }

        public String getCOST_INFO() {
            return COST_INFO;
        }

        public void setCOST_INFO(String COST_INFO) {
            this.COST_INFO = COST_INFO;
        }

        public String getUC_ID() {
            return UC_ID;
        }

        public void setUC_ID(String UC_ID) {
            this.UC_ID = UC_ID;
        }

        public Object getLUNCH_PACK() {
            return LUNCH_PACK;
        }

        public void setLUNCH_PACK(Object LUNCH_PACK) {
            this.LUNCH_PACK = LUNCH_PACK;
        }

        public String getGCAR_SITE() {
            return GCAR_SITE;
        }

        public void setGCAR_SITE(String GCAR_SITE) {
            this.GCAR_SITE = GCAR_SITE;
        }

        public String getMAX_MILEAGE() {
            return MAX_MILEAGE;
        }

        public void setMAX_MILEAGE(String MAX_MILEAGE) {
            this.MAX_MILEAGE = MAX_MILEAGE;
        }

        /**
         * Returns 0 when never set, which cannot be told apart from a stored 0.
         */
        public int getMILE_E() {
            return MILE_E;
        }

        public void setMILE_E(int MILE_E) {
            this.MILE_E = MILE_E;
        }

        public int getMILE_S() {
            return MILE_S;
        }

        public void setMILE_S(int MILE_S) {
            this.MILE_S = MILE_S;
        }

        public Object getOVERM_S() {
            return OVERM_S;
        }

        public void setOVERM_S(Object OVERM_S) {
            this.OVERM_S = OVERM_S;
        }

        public Object getOVERM_E() {
            return OVERM_E;
        }

        public void setOVERM_E(Object OVERM_E) {
            this.OVERM_E = OVERM_E;
        }

        public Object getOVERH_S() {
            return OVERH_S;
        }

        public void setOVERH_S(Object OVERH_S) {
            this.OVERH_S = OVERH_S;
        }

        public Object getOVERH_E() {
            return OVERH_E;
        }

        public void setOVERH_E(Object OVERH_E) {
            this.OVERH_E = OVERH_E;
        }

        public Object getTICKET_ID() {
            return TICKET_ID;
        }

        public void setTICKET_ID(Object TICKET_ID) {
            this.TICKET_ID = TICKET_ID;
        }

        public String getATTA_PATH() {
            return ATTA_PATH;
        }

        public void setATTA_PATH(String ATTA_PATH) {
            this.ATTA_PATH = ATTA_PATH;
        }

        public Object getWALLET_INTEGRAL() {
            return WALLET_INTEGRAL;
        }

        public void setWALLET_INTEGRAL(Object WALLET_INTEGRAL) {
            this.WALLET_INTEGRAL = WALLET_INTEGRAL;
        }

        public Object getPACK_ID() {
            return PACK_ID;
        }

        public void setPACK_ID(Object PACK_ID) {
            this.PACK_ID = PACK_ID;
        }

        public Object getPACK_TYPE() {
            return PACK_TYPE;
        }

        public void setPACK_TYPE(Object PACK_TYPE) {
            this.PACK_TYPE = PACK_TYPE;
        }

        public Object getPACK_NAME() {
            return PACK_NAME;
        }

        public void setPACK_NAME(Object PACK_NAME) {
            this.PACK_NAME = PACK_NAME;
        }

        public Object getPACK_REMARK() {
            return PACK_REMARK;
        }

        public void setPACK_REMARK(Object PACK_REMARK) {
            this.PACK_REMARK = PACK_REMARK;
        }

        public Object getPACK_HOURS() {
            return PACK_HOURS;
        }

        public void setPACK_HOURS(Object PACK_HOURS) {
            this.PACK_HOURS = PACK_HOURS;
        }


        /**
         * Returns 0.0 when never set, the same as a genuine zero cost.
         */
        public double getRAW_ORDER_COST() {
            return RAW_ORDER_COST;
        }

        /**
         * Stores the value unchecked; negative values, NaN or infinity are accepted.
         */
        public void setRAW_ORDER_COST(double RAW_ORDER_COST) {
            this.RAW_ORDER_COST = RAW_ORDER_COST;
        }
    }
}
