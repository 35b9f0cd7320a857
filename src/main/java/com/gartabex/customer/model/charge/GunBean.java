/*
 * Carries six text fields behind plain getters and setters. It implements Serializable, so
 * instances can go through Java object serialization.
 */
package com.gartabex.customer.model.charge;

import java.io.Serializable;

public class GunBean implements Serializable {

    private String GUN_MODEL;
    private String ID;
    private String STATUS_CN;
    private String NAME;
    /**
     * STATUS and STATUS_CN are separate fields; nothing here updates one when the other is set, so
     * callers must keep them in step.
     */
    private String STATUS;
    private String PILE_ID;

    public String getGUN_MODEL() {
        return GUN_MODEL;
    }

    public void setGUN_MODEL(String GUN_MODEL) {
        this.GUN_MODEL = GUN_MODEL;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSTATUS_CN() {
        return STATUS_CN;
    }

    public void setSTATUS_CN(String STATUS_CN) {
        this.STATUS_CN = STATUS_CN;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getPILE_ID() {
        return PILE_ID;
    }

    public void setPILE_ID(String PILE_ID) {
        this.PILE_ID = PILE_ID;
    }
}
