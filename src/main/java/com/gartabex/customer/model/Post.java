package com.gartabex.customer.model;

import java.io.Serializable;

public class Post implements Serializable {
    public String bbsId;  //编号
    public String bordId;  //主题编号
    public String replyToId;  //回复主题编号
    public int OptInt;//精华
    public String pubLisher;    //发表人
    public String TrueName;  //发表人昵称
    public String NickName;    //用户昵称
    public String pubDt;    //发表日期
    public String Title;    //标题
    public String Content;  //内容
    public int ReplyCount;  //回复数量
    public int dingNum;  //顶帖个数
    public String Pic;  //图片路径
    public String PicFolder;  //图片文件夹
    public String Photo;  //人物头像
    public String PhotoFolder;  //人物头像文件夹
    /**
     * Opt1 holds a colour name as text.
     */
    public String Opt1;  //设置颜色(red,blue,green)
    public String Opt2;  //发帖地点
    public String Addr;    //地址
    public String tag;  //标签
    /**
     * isDel is a String; use "C".equals(isDel) rather than ==.
     */
    public String isDel;  //是否删除C为删除
    public String Mark;  //标识

}
