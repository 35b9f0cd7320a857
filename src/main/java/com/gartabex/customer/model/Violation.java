/*
 * Serializable record of one traffic violation tied to an order and a car; every field is a public
 * String, including the fine amount and the status.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * des:车辆违章详情
 */
public class Violation  implements Serializable {
    public String VIOL_ID;
    public String ORDER_ID;
    public String CAR_ID;
    public String VIOLA_TIME;// 违章时间
    public String VIOLA_ADDRESS;// 违章地址
    public String VIOLA_DESCRI;// 违章详情
    public String VIOLA_POINT;// 停车点
    public String VIOLA_FINE;// 罚款金额
    public String VIOLA_STATUS;// 处理情况
    public String CAR_NUM;// 车牌号
    public String file1; //扫描件
}
