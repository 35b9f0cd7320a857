package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * des:实名认证的Model
 */

public class UserTable implements Serializable {
    public String UserId;//主键
    public String empId;//用户id, sent as userId
    /**
     * An int, so it reads as 0 when never set, like the other int fields here.
     */
    public int dingNum;//丁的个数
    public String cardPath;//会员卡正面
    public String drivePath;// 驾驶证正面
    public String cardNo;//卡 编号
    public String driveNo;//驾驶证编号
    public String cardImg;//会员卡正面
    public String driveImg;//驾驶证正面
    public String siteName;// 场地信息
    public String orgId;//组织id
    public String orgKey;//组织key
    public String gender;// 性别
    public String userName;//用户名
    public String email;//邮箱
    public String mobileNo;//电话
    public String remark;// 备注
    public String oper;// 人员ID
    public String operDate;
    public String empName;//中文名
    public String empStatus;//状态
    public String sites;
    public String empType;//人事类型
    //程序需要参数
    public String orgEmpStatus;//组织状态
    public String userLevel;

    /**
     * UserName and userName are distinct fields, since Java names are case-sensitive. Keys must
     * match the exact case to fill the right one.
     */
    public String UserName;		//用户名
    public String TrueName;		//真实姓名
    public String Email;		//邮箱
    public String QQ;		//QQ
    public String Addr;		//详细地址
    public String Tel;		//固定电话
    public String Mob;		//手机
    public String LastLogDt;		//最后登录时间
    public String Photo;		//头像名称
    public String NickName;   //昵称

    public String Zhlx;		//证件类型Zhlx
    public String Sfzh;		//身份证号
    public String Shyj;		//审核意见
    public String SfzUrl;		//身份证URL
    public String JszUrl;		//驾驶证URL
    public String Zzjgdm;		//组织机构代码
    public String ZzjgdmUrl;		//组织机构代码URL
    public String SwdjUrl;		//税务登记URL
    public String YyzzUrl;		//营业执照URL
    public String UserPwd;		//密码
    /**
     * Review status, level, score and counts are ints. When never set, each reads as 0.
     */
    public int Shzt;		//审核状态
    public int UserSN;		//用户ID
    public int Status;		//状态
    public int Yhdj;		//用户等级
    public int Score;		//积分
    public int LogonTimes;		//登录次数
    public String Mark;		//备注
    public String RegDt;		//注册时间
    public String Zzjgmc;		//组织机构名称
    public String City;		//市
    /**
     * localPwd and the fields below have the same names as User's fields.
     */
    public String localPwd;

    public String PhotoFolder;
    public String Addr2;

    public String Sex;      // 男女
    public String InfoId;
    public String Zip;
    public String Reference;



    /**
     * Builds the photo path the same way as User.toString: folder plus name, with "null" for a
     * missing part.
     */
    @Override
    public String toString() {//showObject的参数
        return PhotoFolder + Photo;
    }

}
