/*
 * Wraps one public String whose field name matches the class name.
 */
package com.gartabex.customer.model;

public class Message {
    public String Message;
}
