package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * Every field is a String, MODTIME included, so parse the date before ordering by it.
 */
public class Help implements Serializable {
    /*<!-- 公告资讯信息:NOTICEINFO -->
        <!--
            NEWSID      资讯编号（主键）
            NEWSGROUP   资讯类别
            TITLE       标题
            GROUPNAME    仅用于查询结果显示,不入库
            AUTHOR      作者
            SOURCE      来源
            CONTENT     内容
            MODTIME     发布日期
            PHOTO       上传图片,存放图片路径 YYYY-MM-DD-HH-MI-SS_S.(jpg|png|jpeg)
        -->*/
    public String NEWSID;
    public String NEWSGROUP;
    public String TITLE;
    public String GROUPNAME;
    public String AUTHOR;
    public String SOURCE;
    public String CONTENT;
    public String MODTIME;
    public String PHOTO;
}
