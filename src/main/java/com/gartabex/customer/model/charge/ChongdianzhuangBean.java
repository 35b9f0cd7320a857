/*
 * Plain record of seven Strings naming a pile and its site, with a getter and setter per field and
 * no other behaviour. Unlike ChongdianzhuangListBean, it is not Serializable.
 */
package com.gartabex.customer.model.charge;

public class ChongdianzhuangBean {
    private String PILE_ID;
    private String PILE_NO;
    private String PILE_STATUS;
    /**
     * P_STATUS is a field separate from PILE_STATUS, and P_TYPE is likewise its own field. Each
     * keeps whatever value its own setter received.
     */
    private String P_STATUS;
    private String P_TYPE;
    /**
     * SITE_ID and SITE_NAME are stored independently, with no lookup between them.
     */
    private String SITE_ID;
    private String SITE_NAME;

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
