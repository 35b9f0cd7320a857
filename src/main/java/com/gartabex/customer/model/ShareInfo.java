/*
 * Plain holder for a share's title, image and description text.
 */
package com.gartabex.customer.model;

public class ShareInfo {

    public String shareTitle;
    public String shareImage;
    public String description;

}
