/*
 * Serializable record with public fields only; State reads 0 when unset, and AttachmentsArray may
 * be null.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Feedback implements Serializable {

    public String suggesId;
    public String UserId;
    public String pubDt;
    public String Title;
    public String Content;
    public int State;
    public String Opt;
    public String optInt;
    public String UploadFolder;
    public String Mark;
    public String[] AttachmentsArray;
    public String reDt;
    public String reManager;
    public String reContent;
}
