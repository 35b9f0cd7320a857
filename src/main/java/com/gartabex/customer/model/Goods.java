package com.gartabex.customer.model;

import java.io.Serializable;

public class Goods implements Serializable {
    public int Id;  //编号
    public String Title;  //标题
    public String Content;  //详细
    /**
     * Price is a double, so totals can carry binary rounding error.
     */
    public double Price;  //价格
    public String Img;  //图片
}
