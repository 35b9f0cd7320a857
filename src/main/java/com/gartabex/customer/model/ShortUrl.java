/*
 * Holds the one url string returned for a generated short link.
 */
package com.gartabex.customer.model;

/**
 * 短连接的Model
 */

public class ShortUrl {
    public String url; //短链生成的地址
}
