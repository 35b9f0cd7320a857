/*
 * Models a paged reply whose result rows each carry only a PILE_ID. It has the same code, message,
 * pageCount and result shape as the other wrappers: code is a String, and result stays null until
 * setResult stores the given list without copying it.
 */
package com.gartabex.customer.model;

import java.util.List;

public class SaoMaoChongDian {

    private String code;
    private String message;
    private int pageCount;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * PILE_ID is the row's only value and is null when absent.
         */
        private String PILE_ID;

        public String getPILE_ID() {
            return PILE_ID;
        }

        public void setPILE_ID(String PILE_ID) {
            this.PILE_ID = PILE_ID;
        }
    }
}
