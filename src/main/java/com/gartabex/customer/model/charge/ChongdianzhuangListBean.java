/*
 * Serializable record that repeats the seven fields of ChongdianzhuangBean and adds PILE_TYPE,
 * PILE_TYPE_CN, ATTA_PATH and CHARGE_GUN_CN Strings plus a list of GunBean entries. It does not
 * extend that class, so converting one into the other means copying each shared field by hand. The
 * accessors only store and return values, and the list is kept by reference.
 */
package com.gartabex.customer.model.charge;

import java.io.Serializable;
import java.util.List;

public class ChongdianzhuangListBean implements Serializable {
    private String PILE_ID;
    private String PILE_NO;
    private String PILE_STATUS;
    private String P_STATUS;
    private String P_TYPE;
    private String SITE_ID;
    private String SITE_NAME;

    /**
     * PILE_TYPE and PILE_TYPE_CN, like P_TYPE above, are separate fields, and setting one never
     * fills the others.
     */
    private String PILE_TYPE_CN;
    private String ATTA_PATH;
    private String PILE_TYPE;
    private String CHARGE_GUN_CN;
    /**
     * GUNS is null until setGUNS runs, so a caller iterating it must check for null. An empty list
     * and a null list are different states here.
     */
    private List<GunBean> GUNS;

    public String getCHARGE_GUN_CN() {
        return CHARGE_GUN_CN;
    }

    public List<GunBean> getGUNS() {
        return GUNS;
    }

    public void setCHARGE_GUN_CN(String CHARGE_GUN_CN) {
        this.CHARGE_GUN_CN = CHARGE_GUN_CN;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made through either reference are
     * visible to both.
     */
    public void setGUNS(List<GunBean> GUNS) {
        this.GUNS = GUNS;
    }

    public String getPILE_TYPE_CN() {
        return PILE_TYPE_CN;
    }

    public String getATTA_PATH() {
        return ATTA_PATH;
    }

    public String getPILE_TYPE() {
        return PILE_TYPE;
    }

    public void setPILE_TYPE_CN(String PILE_TYPE_CN) {
        this.PILE_TYPE_CN = PILE_TYPE_CN;
    }

    public void setATTA_PATH(String ATTA_PATH) {
        this.ATTA_PATH = ATTA_PATH;
    }

    public void setPILE_TYPE(String PILE_TYPE) {
        this.PILE_TYPE = PILE_TYPE;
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

    public String getP_STATUS() {
        return P_STATUS;
    }

    public String getP_TYPE() {
        return P_TYPE;
    }

    public String getSITE_ID() {
        return SITE_ID;
    }

    public String getSITE_NAME() {
        return SITE_NAME;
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

    public void setP_STATUS(String P_STATUS) {
        this.P_STATUS = P_STATUS;
    }

    public void setP_TYPE(String P_TYPE) {
        this.P_TYPE = P_TYPE;
    }

    public void setSITE_ID(String SITE_ID) {
        this.SITE_ID = SITE_ID;
    }

    public void setSITE_NAME(String SITE_NAME) {
        this.SITE_NAME = SITE_NAME;
    }
}
