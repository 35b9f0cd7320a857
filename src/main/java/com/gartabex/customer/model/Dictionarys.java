/*
 * Serializable pair of a code value and its description.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

//字典表
public class Dictionarys implements Serializable {
    public String CODE_VALUE_ID;  //字典编码
    public String CODE_VALUE_DESC;  //字典名称
}
