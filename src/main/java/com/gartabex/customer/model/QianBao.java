/*
 * Wraps a paged reply whose result list holds ResultBean rows with balance, deposit, gift money,
 * coupon count and NTEGRAL values. QianBao and its nested ResultBean are both Serializable; the
 * nested class needs its own marker because serializing the wrapper also writes each element of
 * result. Accessors read and write the fields with no checks.
 */
package com.gartabex.customer.model;

import java.io.Serializable;
import java.util.List;

public class QianBao implements Serializable {

    /**
     * code is a String, so status checks compare with equals.
     */
    private String code;
    private String message;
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

    public void setResult(List<ResultBean> result) {
        // Keeps the caller's list reference without copying it.
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private String ACCOUNT_ID;
        /**
         * BALANCE, DEPOSIT and GIFT_MONEY are doubles that read 0.0 when unset, so an absent
         * amount looks the same as zero.
         */
        private double BALANCE;
        private int COUPON_COUNT;
        private double DEPOSIT;
        private double GIFT_MONEY;
        /**
         * NTEGRAL is spelled as shown, and its accessors use the same spelling.
         */
        private int NTEGRAL;
        private String ORG_DEPOSIT_STATUS;
        /**
         * TARGET_EMP_DEPOSIT is a String while DEPOSIT is a double, so comparing the two needs
         * parsing first.
         */
        private String TARGET_EMP_DEPOSIT;

        public String getACCOUNT_ID() {
            return ACCOUNT_ID;
        }

        public double getBALANCE() {
            return BALANCE;
        }

        public int getCOUPON_COUNT() {
            return COUPON_COUNT;
        }

        public double getDEPOSIT() {
            return DEPOSIT;
        }

        public double getGIFT_MONEY() {
            return GIFT_MONEY;
        }

        public int getNTEGRAL() {
            return NTEGRAL;
        }

        public String getORG_DEPOSIT_STATUS() {
            return ORG_DEPOSIT_STATUS;
        }

        public String getTARGET_EMP_DEPOSIT() {
            return TARGET_EMP_DEPOSIT;
        }

        public void setACCOUNT_ID(String ACCOUNT_ID) {
            this.ACCOUNT_ID = ACCOUNT_ID;
        }

        public void setBALANCE(double BALANCE) {
            this.BALANCE = BALANCE;
        }

        public void setCOUPON_COUNT(int COUPON_COUNT) {
            this.COUPON_COUNT = COUPON_COUNT;
        }

        public void setDEPOSIT(double DEPOSIT) {
            this.DEPOSIT = DEPOSIT;
        }

        public void setGIFT_MONEY(double GIFT_MONEY) {
            this.GIFT_MONEY = GIFT_MONEY;
        }

        public void setNTEGRAL(int NTEGRAL) {
            this.NTEGRAL = NTEGRAL;
        }

        public void setORG_DEPOSIT_STATUS(String ORG_DEPOSIT_STATUS) {
            this.ORG_DEPOSIT_STATUS = ORG_DEPOSIT_STATUS;
        }

        public void setTARGET_EMP_DEPOSIT(String TARGET_EMP_DEPOSIT) {
            this.TARGET_EMP_DEPOSIT = TARGET_EMP_DEPOSIT;
        }
    }
}
