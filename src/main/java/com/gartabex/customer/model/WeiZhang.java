/*
 * Wraps an order-style list response: code, message, an int pageCount and a list of ResultBean
 * rows carrying car, site, time, mileage, cost, package and ticket fields. Fields whose sample
 * values are null are typed Object and keep whatever object is assigned, while the rest are
 * String, int or double. Both classes implement Serializable, so writing one succeeds only when
 * the list and every Object field hold serializable values. Each method only stores or returns a
 * field, and none derives one value from another.
 */
package com.gartabex.customer.model;

import java.io.Serializable;
import java.util.List;

/**
 * des:违章的Model
 */
public class WeiZhang  implements Serializable {

    /**
     * code : 9999
     * message : 查询成功！
     * result : [{"CAR_BRAND_CN":"车型品牌","CAR_ID":"请确认场地是否存在","CAR_NUM":"车牌号A","CAR_TYPE_CN":"小型车-中型","CAR_TYPE_ID":"P-D-1","COST_INFO":"优惠金额A","DISCOUNT_VOLUME":null,"GCAR_SITE":"取车场地","GCAR_SITE_ADDR":"取车场地地址","GCAR_SITE_NAME":"取车场地","LUNCH_PACK":null,"MILE_E":500,"MILE_S":290,"ORDER_COST":160,"ORDER_E_TIME":"2018-10-15 12:32:18","ORDER_ID":"0000000062","ORDER_METHOD":"小程序","ORDER_STATUS":"B","ORDER_S_TIME":"2018-10-13 12:00:00","ORDER_TYPE":"I","OVERH_E":null,"OVERH_S":null,"OVERM_E":null,"OVERM_S":null,"PACK_HOURS":null,"PACK_ID":null,"PACK_NAME":null,"PACK_REMARK":null,"PACK_TYPE":null,"RCAR_SITE":"还车场地","RCAR_SITE_ADDR":"还车场地地址","RCAR_SITE_NAME":"还车场地","TICKET_ID":null,"UCAR_PRE_TIME":null,"UCAR_TIME_E":"2018-05-19 08:30:00","UCAR_TIME_S":"2018-05-15 08:30:00","USER_ID":"196","WALLET_INTEGRAL":null},{"CAR_BRAND_CN":null,"CAR_ID":null,"CAR_NUM":null,"CAR_TYPE_CN":null,"CAR_TYPE_ID":null,"COST_INFO":"费用说明B","DISCOUNT_VOLUME":"优惠金额B","GCAR_SITE":null,"GCAR_SITE_ADDR":null,"GCAR_SITE_NAME":null,"LUNCH_PACK":null,"MILE_E":null,"MILE_S":null,"ORDER_COST":260,"ORDER_E_TIME":"2018-05-19 08:30:00","ORDER_ID":"0000000061","ORDER_METHOD":"车机","ORDER_STATUS":"A","ORDER_S_TIME":"2018-05-15 08:30:00","ORDER_TYPE":"I","OVERH_E":null,"OVERH_S":null,"OVERM_E":null,"OVERM_S":null,"PACK_HOURS":null,"PACK_ID":null,"PACK_NAME":null,"PACK_REMARK":null,"PACK_TYPE":null,"RCAR_SITE":null,"RCAR_SITE_ADDR":null,"RCAR_SITE_NAME":null,"TICKET_ID":null,"UCAR_PRE_TIME":null,"UCAR_TIME_E":"2018-05-19 08:30:00","UCAR_TIME_S":"2018-05-15 08:30:00","USER_ID":"196","WALLET_INTEGRAL":null}]
     */

    private String code;
    private String message;
    /**
     * Primitive int: 0 until setPageCount runs and unable to hold null; the sample above has no
     * pageCount entry at all.
     */
    private int pageCount;
    /**
     * Must be a serializable List implementation, such as ArrayList, for Java serialization of the
     * wrapper to succeed.
     */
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
     * Returns the stored list itself, so changes made through it show in later calls; null until
     * setResult runs.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so rows can be created and serialized without an outer WeiZhang. GCAR_SITE
     * and RCAR_SITE each come with _ADDR and _NAME variants, all Strings.
     */
    public static class ResultBean implements Serializable {
        /**
         * CAR_BRAND_CN : 车型品牌
         * CAR_ID : 请确认场地是否存在
         * CAR_NUM : 车牌号A
         * CAR_TYPE_CN : 小型车-中型
         * CAR_TYPE_ID : P-D-1
         * COST_INFO : 优惠金额A
         * DISCOUNT_VOLUME : null
         * GCAR_SITE : 取车场地
         * GCAR_SITE_ADDR : 取车场地地址
         * GCAR_SITE_NAME : 取车场地
         * LUNCH_PACK : null
         * MILE_E : 500
         * MILE_S : 290
         * ORDER_COST : 160
         * ORDER_E_TIME : 2018-10-15 12:32:18
         * ORDER_ID : 0000000062
         * ORDER_METHOD : 小程序
         * ORDER_STATUS : B
         * ORDER_S_TIME : 2018-10-13 12:00:00
         * ORDER_TYPE : I
         * OVERH_E : null
         * OVERH_S : null
         * OVERM_E : null
         * OVERM_S : null
         * PACK_HOURS : null
         * PACK_ID : null
         * PACK_NAME : null
         * PACK_REMARK : null
         * PACK_TYPE : null
         * RCAR_SITE : 还车场地
         * RCAR_SITE_ADDR : 还车场地地址
         * RCAR_SITE_NAME : 还车场地
         * TICKET_ID : null
         * UCAR_PRE_TIME : null
         * UCAR_TIME_E : 2018-05-19 08:30:00
         * UCAR_TIME_S : 2018-05-15 08:30:00
         * USER_ID : 196
         * WALLET_INTEGRAL : null
         */

        private String CAR_BRAND_CN;    //	车型品牌
        private String CAR_ID;    //	请确认场地是否存在
        private String CAR_NUM;    //	车牌号A
        private String CAR_TYPE_CN;    //	小型车-中型
        private String CAR_TYPE_ID;    //	P-D-1
        private String COST_INFO;    //	优惠金额A
        /**
         * Typed Object, so it keeps whatever was assigned, whether a String, a Number or null;
         * readers must test with instanceof before casting.
         */
        private Object DISCOUNT_VOLUME;    //	null
        private String GCAR_SITE;    //	取车场地
        private String GCAR_SITE_ADDR;    //	取车场地地址
        private String GCAR_SITE_NAME;    //	取车场地
        /**
         * Object here, unlike the double LUNCH_PACK of TaoCan.ResultBean, so a missing value stays
         * null instead of becoming 0.
         */
        private Object LUNCH_PACK;    //	null
        /**
         * The two mileage readings are ints that read 0 when unset; this class never relates
         * MILE_S to MILE_E.
         */
        private int MILE_E;    //	500
        private int MILE_S;    //	290
        /**
         * Kept as a binary double, so decimal amounts are not always exact: 0.1 + 0.2 yields
         * 0.30000000000000004, and sums of costs may need rounding before display.
         */
        private double ORDER_COST;    //	160
        private String ORDER_E_TIME;    //	2018-10-15 12:32:18
        /**
         * A String, so leading zeros in an order id survive; a numeric type would drop them.
         */
        private String ORDER_ID;    //	0000000062
        private String ORDER_METHOD;    //	小程序
        private String ORDER_STATUS;    //	B
        private String ORDER_S_TIME;    //	2018-10-13 12:00:00
        private String ORDER_TYPE;    //	I
        /**
         * The four OVER fields are Object here but String in TaoCan.ResultBean, so copying between
         * the two needs an explicit cast or conversion.
         */
        private Object OVERH_E;    //	null
        private Object OVERH_S;    //	null
        private Object OVERM_E;    //	null
        private Object OVERM_S;    //	null
        /**
         * The package fields are all Object, so PACK_HOURS stays null when absent, unlike the int
         * of the same name in TaoCan.ResultBean, which reads 0.
         */
        private Object PACK_HOURS;    //	null
        private Object PACK_ID;    //	null
        private Object PACK_NAME;    //	null
        private Object PACK_REMARK;    //	null
        private Object PACK_TYPE;    //	null
        private String RCAR_SITE;    //	还车场地
        private String RCAR_SITE_ADDR;    //	还车场地地址
        private String RCAR_SITE_NAME;    //	还车场地
        /**
         * Object-typed, so a ticket id is whatever object was assigned; compare it with equals
         * after checking its type.
         */
        private Object TICKET_ID;    //	null
        private Object UCAR_PRE_TIME;    //	null
        /**
         * Both usage times are plain text and never parsed here; string order matches time order
         * only when both values share one fixed-width, year-first layout.
         */
        private String UCAR_TIME_E;    //	2018-05-19 08:30:00
        private String UCAR_TIME_S;    //	2018-05-15 08:30:00
        private String USER_ID;    //	196
        /**
         * Object-typed like the other null-sampled fields, so any value is stored unchecked.
         */
        private Object WALLET_INTEGRAL;    //	null

        public String getCAR_BRAND_CN() {
            return CAR_BRAND_CN;
        }

        public void setCAR_BRAND_CN(String CAR_BRAND_CN) {
            this.CAR_BRAND_CN = CAR_BRAND_CN;
        }

        public String getCAR_ID() {
            return CAR_ID;
        }

        public void setCAR_ID(String CAR_ID) {
            this.CAR_ID = CAR_ID;
        }

        public String getCAR_NUM() {
            return CAR_NUM;
        }

        public void setCAR_NUM(String CAR_NUM) {
            this.CAR_NUM = CAR_NUM;
        }

        public String getCAR_TYPE_CN() {
            return CAR_TYPE_CN;
        }

        public void setCAR_TYPE_CN(String CAR_TYPE_CN) {
            this.CAR_TYPE_CN = CAR_TYPE_CN;
        }

        public String getCAR_TYPE_ID() {
            return CAR_TYPE_ID;
        }

        public void setCAR_TYPE_ID(String CAR_TYPE_ID) {
            this.CAR_TYPE_ID = CAR_TYPE_ID;
        }

        public String getCOST_INFO() {
            return COST_INFO;
        }

        public void setCOST_INFO(String COST_INFO) {
            this.COST_INFO = COST_INFO;
        }

        /**
         * Returns the raw stored Object with no conversion, so a caller gets null, a String or a
         * Number depending on what was set.
         */
        public Object getDISCOUNT_VOLUME() {
            return DISCOUNT_VOLUME;
        }

        /**
         * Accepts any Object; storing one that is not Serializable makes writing the enclosing
         * bean throw NotSerializableException.
         */
        public void setDISCOUNT_VOLUME(Object DISCOUNT_VOLUME) {
            this.DISCOUNT_VOLUME = DISCOUNT_VOLUME;
        }

        public String getGCAR_SITE() {
            return GCAR_SITE;
        }

        public void setGCAR_SITE(String GCAR_SITE) {
            this.GCAR_SITE = GCAR_SITE;
        }

        public String getGCAR_SITE_ADDR() {
            return GCAR_SITE_ADDR;
        }

        public void setGCAR_SITE_ADDR(String GCAR_SITE_ADDR) {
            this.GCAR_SITE_ADDR = GCAR_SITE_ADDR;
        }

        public String getGCAR_SITE_NAME() {
            return GCAR_SITE_NAME;
        }

        public void setGCAR_SITE_NAME(String GCAR_SITE_NAME) {
            this.GCAR_SITE_NAME = GCAR_SITE_NAME;
        }

        /**
         * No conversion happens here, so callers needing a numeric value must check for a Number
         * first.
         */
        public Object getLUNCH_PACK() {
            return LUNCH_PACK;
        }

        public void setLUNCH_PACK(Object LUNCH_PACK) {
            this.LUNCH_PACK = LUNCH_PACK;
        }

        /**
         * Returns 0 for a row whose mileage was never set.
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

        /**
         * Returns the raw double, and String.valueOf on it keeps a fraction part, e.g. 160 becomes
         * "160.0", so format it explicitly when a whole number is wanted.
         */
        public double getORDER_COST() {
            return ORDER_COST;
        }

        /**
         * Takes a double, so an integer amount such as 160 widens to 160.0 without loss.
         */
        public void setORDER_COST(double ORDER_COST) {
            this.ORDER_COST = ORDER_COST;
        }

        public String getORDER_E_TIME() {
            return ORDER_E_TIME;
        }

        public void setORDER_E_TIME(String ORDER_E_TIME) {
            this.ORDER_E_TIME = ORDER_E_TIME;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getORDER_METHOD() {
            return ORDER_METHOD;
        }

        public void setORDER_METHOD(String ORDER_METHOD) {
            this.ORDER_METHOD = ORDER_METHOD;
        }

        /**
         * Returns the status code string as stored; no mapping to a description happens in this
         * class.
         */
        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public void setORDER_STATUS(String ORDER_STATUS) {
            this.ORDER_STATUS = ORDER_STATUS;
        }

        public String getORDER_S_TIME() {
            return ORDER_S_TIME;
        }

        public void setORDER_S_TIME(String ORDER_S_TIME) {
            this.ORDER_S_TIME = ORDER_S_TIME;
        }

        public String getORDER_TYPE() {
            return ORDER_TYPE;
        }

        public void setORDER_TYPE(String ORDER_TYPE) {
            this.ORDER_TYPE = ORDER_TYPE;
        }

        /**
         * Returns Object, so the value must be cast before it can be used as text or as a number.
         */
        public Object getOVERH_E() {
            return OVERH_E;
        }

        public void setOVERH_E(Object OVERH_E) {
            this.OVERH_E = OVERH_E;
        }

        public Object getOVERH_S() {
            return OVERH_S;
        }

        public void setOVERH_S(Object OVERH_S) {
            this.OVERH_S = OVERH_S;
        }

        public Object getOVERM_E() {
            return OVERM_E;
        }

        public void setOVERM_E(Object OVERM_E) {
            this.OVERM_E = OVERM_E;
        }

        public Object getOVERM_S() {
            return OVERM_S;
        }

        public void setOVERM_S(Object OVERM_S) {
            this.OVERM_S = OVERM_S;
        }

        /**
         * Returns Object: to get whole hours from a numeric value use ((Number) v).intValue(),
         * after checking for null and instanceof Number.
         */
        public Object getPACK_HOURS() {
            return PACK_HOURS;
        }

        public void setPACK_HOURS(Object PACK_HOURS) {
            this.PACK_HOURS = PACK_HOURS;
        }

        /**
         * Object-typed, so a package id compares reliably only with equals after a type check.
         */
        public Object getPACK_ID() {
            return PACK_ID;
        }

        public void setPACK_ID(Object PACK_ID) {
            this.PACK_ID = PACK_ID;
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

        public Object getPACK_TYPE() {
            return PACK_TYPE;
        }

        public void setPACK_TYPE(Object PACK_TYPE) {
            this.PACK_TYPE = PACK_TYPE;
        }

        public String getRCAR_SITE() {
            return RCAR_SITE;
        }

        public void setRCAR_SITE(String RCAR_SITE) {
            this.RCAR_SITE = RCAR_SITE;
        }

        public String getRCAR_SITE_ADDR() {
            return RCAR_SITE_ADDR;
        }

        public void setRCAR_SITE_ADDR(String RCAR_SITE_ADDR) {
            this.RCAR_SITE_ADDR = RCAR_SITE_ADDR;
        }

        public String getRCAR_SITE_NAME() {
            return RCAR_SITE_NAME;
        }

        public void setRCAR_SITE_NAME(String RCAR_SITE_NAME) {
            this.RCAR_SITE_NAME = RCAR_SITE_NAME;
        }

        /**
         * Returns the raw Object; null when no ticket value was assigned.
         */
        public Object getTICKET_ID() {
            return TICKET_ID;
        }

        public void setTICKET_ID(Object TICKET_ID) {
            this.TICKET_ID = TICKET_ID;
        }

        /**
         * Object-typed, unlike the String UCAR_TIME_S and UCAR_TIME_E, so it cannot be compared
         * with them without a cast.
         */
        public Object getUCAR_PRE_TIME() {
            return UCAR_PRE_TIME;
        }

        public void setUCAR_PRE_TIME(Object UCAR_PRE_TIME) {
            this.UCAR_PRE_TIME = UCAR_PRE_TIME;
        }

        public String getUCAR_TIME_E() {
            return UCAR_TIME_E;
        }

        public void setUCAR_TIME_E(String UCAR_TIME_E) {
            this.UCAR_TIME_E = UCAR_TIME_E;
        }

        public String getUCAR_TIME_S() {
            return UCAR_TIME_S;
        }

        public void setUCAR_TIME_S(String UCAR_TIME_S) {
            this.UCAR_TIME_S = UCAR_TIME_S;
        }

        /**
         * The user id as a String; a numeric comparison needs parsing, which throws
         * NumberFormatException for non-digit text.
         */
        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        /**
         * Returns whatever was stored, possibly null; no default value is supplied.
         */
        public Object getWALLET_INTEGRAL() {
            return WALLET_INTEGRAL;
        }

        /**
         * Any Object is stored unchecked, and a non-Serializable value breaks Java serialization
         * of the row.
         */
        public void setWALLET_INTEGRAL(Object WALLET_INTEGRAL) {
            this.WALLET_INTEGRAL = WALLET_INTEGRAL;
        }
    }
}
