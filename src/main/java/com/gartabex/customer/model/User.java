/*
 * Serializable login-user record with public fields only; numeric fields such as Score, Status and
 * LogonTimes are ints that read 0 when unset, while String fields read null.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

//登录用户详情
public class User implements Serializable {
    //用户ID
    public String UserId;
    //从那车购买积分个数
    public int dingNum;
    //用户账号
    public String UserName;

    //用户密码(MD5加密)，不传则不修改
    public String localPwd;
    //真实姓名
    public String TrueName;
    //	系统编号
    public int UserSN;

    //积分
    public int Score;

    //当前状态:1、初始值为正常。-1、表示注册用户为封号用户;-2、切换;r, 表示锁定  -99:卸载
    public int Status;
    //登录次数
    public int LogonTimes;
    //最后登录时间
    public String LastLogDt;
    //头像路径
    public String PhotoFolder;
    //头像名称
    public String Photo;
    public String Mark;

    public String Email;
    public String Tel;
    public String Addr;
    public String Addr2;
    public String Zip;
    public String Sex;
    public String QQ;
    public String Reference;
    public String RegDt;
    public String Mob;
    public String NickName;

    public String InfoId;


    @Override
    public String toString() {//showObject的参数
        // Joins folder and file name directly with no separator added, e.g. "img/" + "a.png" gives
        // "img/a.png"; a null part appears as the text "null".
        return PhotoFolder + Photo;
    }

}
