/*
 * Flat record of site Strings exposed only as public fields, with no accessors or logic. It is
 * Serializable, and every field is a String.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Zcwd implements Serializable{
    public String DicName;// 详细地址
    public String Fzr;// 负责人
    public String HcId;
    public String SITE_ID;
    public String Lxdh;// 联系电话
    public String Sssf;// 省
    public String Sssq;// 市
    public String Ssqy;// 区
    public String Wdmc;// 网点名称
    public String Wddz;// 网点地址
    public String Wd;// 纬度
    public String Jd;// 经度
    public String Cdzsl;// 充电站数量
    public String Cwsl;// 车位数量
    public String Id;
    public String Pic_url;
    public String STATUS;
    public String distance;
    public String positionFlg;
    /**
     * Java field names are case-sensitive, so LON and lon, LAT and lat, and STATUS and status are
     * distinct fields, as are pairs such as SITE_ID and siteId. Each must be set on its own, and
     * reading one never reflects the other.
     */
    public String LON;
    public String LAT;
    public String lon;
    public String lat;

    public String positionFlgCn;
    public String lowUnit;
    public String fastUnit;
    public String parkingFee;
    public String serviceFee;
    public String siteId;
    public String siteName;
    public String siteAddr;
    public String status;
    public String slowCount;
    public String fastCount;
    public String totalCount;
    public String slowFreeCount;
    public String fastFreeCount;

    public String SITE_NAME;
    public String SITE_ADDR;
    public String PLOCK_REMARK;
    public String ALL_LOCK_COUNT;
    public String UNUSE_LOCK_COUNT;
    public String NOLOCK_RETURN;
    public String PARK_UNIT_PRICE;//停车费
}
