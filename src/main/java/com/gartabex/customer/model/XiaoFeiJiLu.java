/*
 * Bare record of five public PAY_ String fields with no accessors.
 */
package com.gartabex.customer.model;

public class XiaoFeiJiLu {
    public String PAY_BALANCE_COST;
    public String PAY_DATE;
    public String PAY_METHOD;
    public String PAY_STATUS;
    public String PAY_TYPE;
}
