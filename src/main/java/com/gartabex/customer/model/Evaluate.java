/*
 * Serializable evaluation record; the score is kept as a String.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Evaluate implements Serializable {
    public String EVA_CONTENT;  //评价内容
    public String WORD_VALUE;  //得分
    public String EVA_TIME;  //评价时间
    public String EVA_USER_ID;  //评价人
}
