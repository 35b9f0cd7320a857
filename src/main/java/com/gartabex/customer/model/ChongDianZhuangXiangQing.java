/*
 * Models a paged reply whose result list holds one ResultBean per pile record, each carrying site,
 * location, fee and status values plus a nested list of GUNSBean entries. Data flows one way: the
 * setters fill the objects, and readers walk getResult(), then each ResultBean's getGUNS(). The
 * types hold no logic, and nothing checks that values are present, in range or consistent with one
 * another.
 */
package com.gartabex.customer.model;

import java.util.List;

/**
 * The outer wrapper; code is a String here, so a status check must compare with equals rather than
 * a numeric test.
 */
public class ChongDianZhuangXiangQing {

    private String code;
    private String message;
    /**
     * pageCount is a primitive, so it reads 0 when never set, which cannot be told apart from a
     * real count of zero.
     */
    private int pageCount;
    /**
     * Stays null until setResult is called; callers must null-check before iterating.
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

    /**
     * Stores the list reference itself, with no copy, so later edits the caller makes to that list
     * show through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One result row mixing text, int and double fields; primitives read 0 and strings read null
     * when unset.
     */
    public static class ResultBean {

        private String CHARGE_GUN_CN;
        /**
         * DISTANCE is an int, so any fractional part is gone before the value reaches this object.
         */
        private int DISTANCE;
        private double ENERGY_FEE;
        private double FAST_UNIT;
        /**
         * LAT and LON are kept as Strings; any code that plots or measures must parse them, for
         * example with Double.parseDouble, and handle null or malformed text.
         */
        private String LAT;
        private String LON;
        /**
         * LOW_UINT is spelled as shown, and getLOW_UINT and setLOW_UINT follow that spelling, so a
         * rename must change all three together.
         */
        private double LOW_UINT;
        /**
         * PARKING_FEE is an int while ENERGY_FEE and SERVICE_FEE are doubles.
         */
        private int PARKING_FEE;
        private String PILE_ID;
        private String PILE_NO;
        /**
         * PILE_STATUS and P_STATUS are separate fields with separate accessors; nothing here keeps
         * them in step.
         */
        private String PILE_STATUS;
        private String PILE_TYPE;
        private String PILE_TYPE_CN;
        private String P_STATUS;
        private String P_TYPE;
        private String REMARK;
        private double SERVICE_FEE;
        private String SITE_ADDR;
        private String SITE_ID;
        private String SITE_NAME;

        /**
         * Null until setGUNS is called, and setGUNS keeps the given list by reference, like
         * setResult.
         */
        private List<GUNSBean> GUNS;

        private String ATTA_PATH;

        public String getATTA_PATH() {
            return ATTA_PATH;
        }

        public String getCHARGE_GUN_CN() {
            return CHARGE_GUN_CN;
        }

        public int getDISTANCE() {
            return DISTANCE;
        }

        public double getENERGY_FEE() {
            return ENERGY_FEE;
        }

        public double getFAST_UNIT() {
            return FAST_UNIT;
        }

        public List<GUNSBean> getGUNS() {
            return GUNS;
        }

        public String getLAT() {
            return LAT;
        }

        public String getLON() {
            return LON;
        }

        public double getLOW_UINT() {
            return LOW_UINT;
        }

        public int getPARKING_FEE() {
            return PARKING_FEE;
        }

        public String getPILE_ID() {
            return PILE_ID;
        }

        public String getPILE_NO() {
            return PILE_NO;
        }

        public String getPILE_STATUS() {
            return PILE_STATUS;
        }

        public String getPILE_TYPE() {
            return PILE_TYPE;
        }

        public String getPILE_TYPE_CN() {
            return PILE_TYPE_CN;
        }

        public String getP_STATUS() {
            return P_STATUS;
        }

        public String getP_TYPE() {
            return P_TYPE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public double getSERVICE_FEE() {
            return SERVICE_FEE;
        }

        public String getSITE_ADDR() {
            return SITE_ADDR;
        }

        public String getSITE_ID() {
            return SITE_ID;
        }

        public String getSITE_NAME() {
            return SITE_NAME;
        }

        public void setATTA_PATH(String ATTA_PATH) {
            this.ATTA_PATH = ATTA_PATH;
        }

        public void setCHARGE_GUN_CN(String CHARGE_GUN_CN) {
            this.CHARGE_GUN_CN = CHARGE_GUN_CN;
        }

        public void setDISTANCE(int DISTANCE) {
            this.DISTANCE = DISTANCE;
        }

        public void setENERGY_FEE(double ENERGY_FEE) {
            this.ENERGY_FEE = ENERGY_FEE;
        }

        public void setFAST_UNIT(double FAST_UNIT) {
            this.FAST_UNIT = FAST_UNIT;
        }

        public void setGUNS(List<GUNSBean> GUNS) {
            this.GUNS = GUNS;
        }

        public void setLAT(String LAT) {
            this.LAT = LAT;
        }

        public void setLON(String LON) {
            this.LON = LON;
        }

        public void setLOW_UINT(double LOW_UINT) {
            this.LOW_UINT = LOW_UINT;
        }

        public void setPARKING_FEE(int PARKING_FEE) {
            this.PARKING_FEE = PARKING_FEE;
        }

        public void setPILE_ID(String PILE_ID) {
            this.PILE_ID = PILE_ID;
        }

        public void setPILE_NO(String PILE_NO) {
            this.PILE_NO = PILE_NO;
        }

        public void setPILE_STATUS(String PILE_STATUS) {
            this.PILE_STATUS = PILE_STATUS;
        }

        public void setPILE_TYPE(String PILE_TYPE) {
            this.PILE_TYPE = PILE_TYPE;
        }

        public void setPILE_TYPE_CN(String PILE_TYPE_CN) {
            this.PILE_TYPE_CN = PILE_TYPE_CN;
        }

        public void setP_STATUS(String P_STATUS) {
            this.P_STATUS = P_STATUS;
        }

        public void setP_TYPE(String P_TYPE) {
            this.P_TYPE = P_TYPE;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public void setSERVICE_FEE(double SERVICE_FEE) {
            this.SERVICE_FEE = SERVICE_FEE;
        }

        public void setSITE_ADDR(String SITE_ADDR) {
            this.SITE_ADDR = SITE_ADDR;
        }

        public void setSITE_ID(String SITE_ID) {
            this.SITE_ID = SITE_ID;
        }

        public void setSITE_NAME(String SITE_NAME) {
            this.SITE_NAME = SITE_NAME;
        }

        /**
         * One entry of GUNS; its own PILE_ID is independent of the enclosing ResultBean's PILE_ID,
         * and nothing here checks that the two match.
         */
        public static class GUNSBean {
            private String GUN_MODEL;
            private String ID;
            private String NAME;
            private String PILE_ID;
            /**
             * STATUS and STATUS_CN are set separately, so one can change without the other.
             */
            private String STATUS;
            private String STATUS_CN;

            public String getGUN_MODEL() {
                return GUN_MODEL;
            }

            public String getID() {
                return ID;
            }

            public String getNAME() {
                return NAME;
            }

            public String getPILE_ID() {
                return PILE_ID;
            }

            public String getSTATUS() {
                return STATUS;
            }

            public String getSTATUS_CN() {
                return STATUS_CN;
            }

            public void setGUN_MODEL(String GUN_MODEL) {
                this.GUN_MODEL = GUN_MODEL;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public void setPILE_ID(String PILE_ID) {
                this.PILE_ID = PILE_ID;
            }

            public void setSTATUS(String STATUS) {
                this.STATUS = STATUS;
            }

            public void setSTATUS_CN(String STATUS_CN) {
                this.STATUS_CN = STATUS_CN;
            }
        }
    }
}
