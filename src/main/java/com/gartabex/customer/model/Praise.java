/*
 * Pairs an id with a boolean that reads false until set.
 */
package com.gartabex.customer.model;

public class Praise {
    public String id;  //点赞的ID
    public boolean isPraise;  //是否点赞
}
