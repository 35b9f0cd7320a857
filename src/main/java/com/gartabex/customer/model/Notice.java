package com.gartabex.customer.model;

import java.io.Serializable;

public class Notice implements Serializable {
   /* <!-- 消息提醒：MESSAGECONFIG -->
    <!--
        ID      主键 必须自增
        XMID    项目编号
        YZZH    营账帐号(租客帐号)
        TITLE   标题  尽量与CONTENT保持一致
        CONTENT 内容
        MODTIME 操作时间
        IFREAD  是否已读 0 未读 1 已读
        READTIME    阅读时间
        UnitID      租客ID
        Noticeid    记录ID
        ROWNUMBER   行标签(仅用于抽取用逻辑序列显示记录)
        NOTICE_DATE 提醒日期(默认为当前日期)
        NOTICE_MSG  提醒信息
        CondVal     查询条件(主要用于对应APP事件)
        CondTxt     查询条件的联系人手机号、人员姓名
        NOTICE_ID   关联业务ID(比如合同参含信息)
    -->*/

    public String AUTHOR;
    public int ID;
    public int XMID;
    public String YZZH;
    public String TITLE;
    public String CONTENT;
    public String MODTIME;
    /**
     * An int defaults to 0, so a fresh Notice reads as unread.
     */
    public int IFREAD;// 是否已读 0 未读 1 已读
    public String READTIME;
    public int UnitID;
    /**
     * NOTICEID (int) and NOTICE_ID (String) are separate fields.
     */
    public int NOTICEID;
    public String ROWNUMBER;
    public String NOTICE_DATE;
    public String NOTICE_MSG;
    public String CondVal;
    public String CondTxt;
    public String NOTICE_ID;
    public int LDH;//楼栋号

    /**
     * Views that render items via toString show TITLE. The result is null when TITLE is unset.
     */
    @Override
    public String toString() {
        return TITLE;
    }
}
