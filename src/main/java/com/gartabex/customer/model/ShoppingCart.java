/*
 * Cart line holding goods, a count and text price fields; equals and hashCode compare only id, so
 * two lines with the same id count as one in sets and maps whatever their goods or count. toString
 * yields the goods' Title.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

//购物车详情
public class ShoppingCart implements Serializable {

    public String id;//购物车id
    public Goods goods;//商品对象
    public int count;//商品数量
    public String total;//商品总金额
    public String price;//商品单价
    public String productName;//商品名称

    @Override
    public String toString() {//showObject的参数
        return goods.Title;
    }

    @Override
    public boolean equals(Object obj) {//根据比较id判断是否是同一个购物车
        if (!(obj instanceof ShoppingCart)) return false;
        ShoppingCart s = (ShoppingCart) obj;
        return id.equals(s.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
