/*
 * Holds one record with identifier, status, amount, recipient and delivery fields. Every field is
 * public, and most also have a getter and setter that read or write it directly, so both routes
 * reach the same state.
 */
package com.gartabex.customer.model;

public class FaPiaoJiLu {

    public String TICKET_ID;
    public String ACCOUNT_ID;
    public String STATUS;
    /**
     * MONEY is a double, so it can show binary rounding: 0.1 + 0.2 prints as 0.30000000000000004.
     */
    public double MONEY;
    /**
     * EXPRESS_COM has no getter or setter and is reached only through the public field.
     */
    public String EXPRESS_COM;
    public String REC_NAME;
    public String REC_ADDRESS;
    public String REC_PHONE;
    /**
     * The Object-typed fields TICKET_DATE, EXPRESS_NO, TICKET_NO, REMARK, TYPE and TICKET_NUM have
     * no fixed type; readers must test with instanceof before casting and expect null.
     */
    public Object TICKET_DATE;
    public Object EXPRESS_NO;
    /**
     * APPLY_DATE is a String, unlike the Object TICKET_DATE, so the two dates need different
     * handling.
     */
    public String APPLY_DATE;
    public Object TICKET_NO;
    public Object REMARK;
    public Object TYPE;
    public Object TICKET_NUM;
    public String CUSTOMER;

    public String getTICKET_ID() {
        return TICKET_ID;
    }

    public String getACCOUNT_ID() {
        return ACCOUNT_ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public double getMONEY() {
        return MONEY;
    }

    public String getREC_NAME() {
        return REC_NAME;
    }

    public String getREC_ADDRESS() {
        return REC_ADDRESS;
    }

    public String getREC_PHONE() {
        return REC_PHONE;
    }

    public Object getTICKET_DATE() {
        return TICKET_DATE;
    }

    public Object getEXPRESS_NO() {
        return EXPRESS_NO;
    }

    public String getAPPLY_DATE() {
        return APPLY_DATE;
    }

    public Object getTICKET_NO() {
        return TICKET_NO;
    }

    public Object getREMARK() {
        return REMARK;
    }

    public Object getTYPE() {
        return TYPE;
    }

    public Object getTICKET_NUM() {
        return TICKET_NUM;
    }

    public String getCUSTOMER() {
        return CUSTOMER;
    }

    public void setTICKET_ID(String TICKET_ID) {
        this.TICKET_ID = TICKET_ID;
    }

    public void setACCOUNT_ID(String ACCOUNT_ID) {
        this.ACCOUNT_ID = ACCOUNT_ID;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setMONEY(double MONEY) {
        this.MONEY = MONEY;
    }

    public void setREC_NAME(String REC_NAME) {
        this.REC_NAME = REC_NAME;
    }

    public void setREC_ADDRESS(String REC_ADDRESS) {
        this.REC_ADDRESS = REC_ADDRESS;
    }

    public void setREC_PHONE(String REC_PHONE) {
        this.REC_PHONE = REC_PHONE;
    }

    public void setTICKET_DATE(Object TICKET_DATE) {
        this.TICKET_DATE = TICKET_DATE;
    }

    public void setEXPRESS_NO(Object EXPRESS_NO) {
        this.EXPRESS_NO = EXPRESS_NO;
    }

    public void setAPPLY_DATE(String APPLY_DATE) {
        this.APPLY_DATE = APPLY_DATE;
    }

    public void setTICKET_NO(Object TICKET_NO) {
        this.TICKET_NO = TICKET_NO;
    }

    public void setREMARK(Object REMARK) {
        this.REMARK = REMARK;
    }

    public void setTYPE(Object TYPE) {
        this.TYPE = TYPE;
    }

    public void setTICKET_NUM(Object TICKET_NUM) {
        this.TICKET_NUM = TICKET_NUM;
    }

    public void setCUSTOMER(String CUSTOMER) {
        this.CUSTOMER = CUSTOMER;
    }
}
