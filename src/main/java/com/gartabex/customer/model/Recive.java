/*
 * Pairs two id Strings, both null until assigned.
 */
package com.gartabex.customer.model;

public class Recive {
    public String payId;
    public String recId;
}
