/*
 * Site record carrying an id, a name and a PININ index string; the natural order used when sorting
 * compares PININ alone.
 */
package com.gartabex.customer.model;

/**
 * des:场地Model
 */

public class SiteWeihuBean implements Comparable<SiteWeihuBean> {

    /**
     * SITE_ID : File_001
     * SITE_NAME : file名称测试1
     */

    String SITE_ID;
    String SITE_NAME;
    String PININ; // 拼音的索引值

    public SiteWeihuBean() {

    }

    public SiteWeihuBean(String name) {
        this.SITE_NAME = name;
    }


    public String getPININ() {
        return PININ;
    }

    public void setPININ(String PININ) {
        this.PININ = PININ;
    }

    public String getSITE_ID() {
        return SITE_ID;
    }

    public void setSITE_ID(String SITE_ID) {
        this.SITE_ID = SITE_ID;
    }

    public String getSITE_NAME() {
        return SITE_NAME;
    }

    public void setSITE_NAME(String SITE_NAME) {
        this.SITE_NAME = SITE_NAME;
    }

    @Override
    public int compareTo(SiteWeihuBean another) {
        // Plain String comparison of PININ, so ordering follows UTF-16 code units and is
        // case-sensitive; PININ must be set on both beans before sorting.
        return this.PININ.compareTo(another.PININ);

    }
}
