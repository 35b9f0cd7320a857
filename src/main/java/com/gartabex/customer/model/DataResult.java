/*
 * Generic reply wrapper; result is typed by T, and code is an int.
 */
package com.gartabex.customer.model;

import java.util.List;

public class DataResult<T> {
    /*"code":结果
    "message":返回的提示信息
    "result":返回的结果集*/
    public int code;
    public String message;
    public List<T> result;
}
