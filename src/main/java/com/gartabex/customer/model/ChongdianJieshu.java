package com.gartabex.customer.model;

import java.util.List;

/**
 * Reply to ending a charge and to settling or cancelling a fee order: the usual envelope with a
 * String code ("1" = success, compare with equals) and a message for the user. result is kept as
 * plain JSON values.
 */
public class ChongdianJieshu {

    private String code;
    private String message;
    private int pageCount;
    private List<Object> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
