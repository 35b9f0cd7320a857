/*
 * Serializable record of fourteen Strings describing a task tied to one car and one site, with
 * getters and setters that only return and assign values. No field is derived from another or
 * checked. A site's SITE_ID, SITE_NAME and SITE_ADDR, or a car's CAR_ID and CAR_NUM, therefore
 * stay consistent only if the code filling the record sets them together.
 */
package com.gartabex.customer.model.charge;

import java.io.Serializable;

public class ChargeTaskBean implements Serializable {
    private String ATTA_PATH;
    private String CAR_BRANDS;
    private String CAR_ID;
    private String CAR_NUM;
    private String CAR_TYPE;
    /**
     * CREATETIME is a plain String with no parsing, so its format depends entirely on what was
     * stored, and sorting by it compares text, not time.
     */
    private String CREATETIME;
    /**
     * MAX_MILEAGE, MAX_PEOPLE_NUM and SURPLUS_DISTANCE are held as text, and comparing them as
     * text misorders numbers: for example, "9" sorts after "10". Parse them before comparing.
     */
    private String MAX_MILEAGE;
    private String MAX_PEOPLE_NUM;
    private String SITE_ADDR;
    private String SITE_ID;
    private String SITE_NAME;
    private String SURPLUS_DISTANCE;
    /**
     * TASK_DETAIL and ATTA_PATH take any String unchanged, including null or empty text.
     */
    private String TASK_DETAIL;
    private String TASK_ID;

    public String getATTA_PATH() {
        return ATTA_PATH;
    }

    public String getCAR_BRANDS() {
        return CAR_BRANDS;
    }

    public String getCAR_ID() {
        return CAR_ID;
    }

    public String getCAR_NUM() {
        return CAR_NUM;
    }

    public String getCAR_TYPE() {
        return CAR_TYPE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public String getMAX_MILEAGE() {
        return MAX_MILEAGE;
    }

    public String getMAX_PEOPLE_NUM() {
        return MAX_PEOPLE_NUM;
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

    public String getSURPLUS_DISTANCE() {
        return SURPLUS_DISTANCE;
    }

    public String getTASK_DETAIL() {
        return TASK_DETAIL;
    }

    public String getTASK_ID() {
        return TASK_ID;
    }

    public void setATTA_PATH(String ATTA_PATH) {
        this.ATTA_PATH = ATTA_PATH;
    }

    public void setCAR_BRANDS(String CAR_BRANDS) {
        this.CAR_BRANDS = CAR_BRANDS;
    }

    public void setCAR_ID(String CAR_ID) {
        this.CAR_ID = CAR_ID;
    }

    public void setCAR_NUM(String CAR_NUM) {
        this.CAR_NUM = CAR_NUM;
    }

    public void setCAR_TYPE(String CAR_TYPE) {
        this.CAR_TYPE = CAR_TYPE;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public void setMAX_MILEAGE(String MAX_MILEAGE) {
        this.MAX_MILEAGE = MAX_MILEAGE;
    }

    public void setMAX_PEOPLE_NUM(String MAX_PEOPLE_NUM) {
        this.MAX_PEOPLE_NUM = MAX_PEOPLE_NUM;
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

    public void setSURPLUS_DISTANCE(String SURPLUS_DISTANCE) {
        this.SURPLUS_DISTANCE = SURPLUS_DISTANCE;
    }

    public void setTASK_DETAIL(String TASK_DETAIL) {
        this.TASK_DETAIL = TASK_DETAIL;
    }

    public void setTASK_ID(String TASK_ID) {
        this.TASK_ID = TASK_ID;
    }
}
