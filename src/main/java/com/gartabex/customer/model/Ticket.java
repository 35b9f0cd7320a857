package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * 优惠券的Model
 */

public class Ticket implements Serializable {

    public String TICKET_ID;// 优惠券ID
    public String COST_INFO;// 费用说明
    /**
     * Amounts arrive as strings. Parse them before doing any arithmetic.
     */
    public String DISCOUNT_VOLUME; // 优惠金额
    public String ORDER_COST; // 抵用金额
    public String RCAR_SITE_ADDR; // 还车场地地址
    public String RCAR_SITE_NAME; // 还车场地名称
    public String RCAR_SITE; // 还车场地ID
    public String GCAR_SITE_ADDR; // 取车场地地址
    public String GCAR_SITE_NAME; // 取车场地名称
    public String ORDER_STATUS;// 订单状态
    public String CAR_TYPE_CN;// 车型信息
    /**
     * UCAR_TIME_S/UCAR_TIME_E and ORDER_S_TIME/ORDER_E_TIME are two separate start and end pairs,
     * even though their comments read alike.
     */
    public String UCAR_TIME_E; // 结束时间
    public String ORDER_S_TIME;// 开始时间
    public String CAR_NUM;// 车牌信息
    public String UCAR_TIME_S; // 开始时间
    public String CAR_BRAND_CN;// 车辆品牌信息
    public String ORDER_ID;// 订单ID
    public String ORDER_E_TIME;// 结束时间
    public String ROWNUMBER;// 导出序号
    public String WALLET_INTEGRAL;// 赠送积分
    public String UCAR_PRE_TIME; // 赠送时间

    /**
     * The only private field, and not one of the listed response fields. It defaults to false.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
