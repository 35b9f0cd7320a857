/*
 * Persists one UserTable as a Java-serialized file named ACCOUNT in the app's files directory, and
 * the presence of that file is the login state. isLogin checks for the file, saveAccount writes it
 * and loginOut deletes it. Both merge methods first load the stored record, copy chosen fields
 * onto it and write it back, so any field they skip keeps its stored value.
 */
package com.gartabex.customer.model;

import android.content.Context;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AccountData {
    
    private static final String ACCOUNT="ACCOUNT";
    
    /**
     * Only checks that the file exists, not that it is readable; a corrupt file still counts as
     * logged in.
     */
    public static boolean isLogin(Context context){
		boolean isLogin=true;
		File file=new File(context.getFilesDir(),ACCOUNT);
		if(!file.exists()){
			isLogin=false;
		}
		return isLogin;
	}
	
	/**
	 * A missing file and any read or cast failure both end the same way: a fresh UserTable with
	 * default fields, never null.
	 */
	public static UserTable loadAccount(Context context){
		File file=new File(context.getFilesDir(),ACCOUNT);
		UserTable account=null;
		if(file.exists()){
			try {
				ObjectInputStream is=new ObjectInputStream(context.openFileInput(ACCOUNT));
				account=(UserTable) is.readObject();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(account==null){
			account=new UserTable();
		}
		return account;
	}
	
	/**
	 * Fields down to siteName are overwritten even with null, while the employee fields from empId
	 * onward are copied only when non-null. For example, an incoming cardNo of null leaves the
	 * saved card number unchanged.
	 */
	public static void saveSafeAccount(Context context,UserTable account){
		UserTable safe=loadAccount(context);
		safe.PhotoFolder=account.PhotoFolder;
		safe.UserId=account.UserId;
		safe.UserName=account.UserName;
		safe.NickName=account.NickName;
		safe.Sex=account.Sex;
		safe.LogonTimes=account.LogonTimes;
		safe.UserSN=account.UserSN;
		safe.Status=account.Status;
		safe.RegDt=account.RegDt;
		safe.LastLogDt=account.LastLogDt;
		
		safe.InfoId=account.InfoId;
		safe.Addr=account.Addr;
		safe.Zip=account.Zip;
		safe.Tel=account.Tel;
		safe.Mob=account.Mob;
		safe.TrueName=account.TrueName;
		safe.Mark=account.Mark;
		safe.Photo=account.Photo;
		safe.Addr2=account.Addr2;
		safe.Email=account.Email;
		safe.QQ=account.QQ;
		safe.dingNum = account.dingNum;
		
		safe.sites = account.sites;
		safe.userLevel = account.userLevel;
		
		safe.siteName = account.siteName;
		
		if(account.empId!=null){
			safe.empId=account.empId;
		}
		if(account.userName!=null){
			safe.userName=account.userName;
		}
		if(account.empName!=null){
			safe.empName=account.empName;
		}
		if(account.gender!=null){
			safe.gender=account.gender;
		}
		if(account.empStatus!=null){
			safe.empStatus=account.empStatus;
		}
		if(account.cardNo!=null){
			safe.cardNo=account.cardNo;
		}
		if(account.mobileNo!=null){
			safe.mobileNo=account.mobileNo;
		}
		if(account.email!=null){
			safe.email=account.email;
		}
		if(account.empType!=null){
			safe.empType=account.empType;
		}
		if(account.remark!=null){
			safe.remark=account.remark;
		}
		if(account.orgKey!=null){
			safe.orgKey=account.orgKey;
		}
		if(account.orgId!=null){
			safe.orgId=account.orgId;
		}
		if(account.oper!=null){
			safe.oper=account.oper;
		}
		if(account.operDate!=null){
			safe.operDate=account.operDate;
		}
		if(account.cardImg!=null){
			safe.cardImg=account.cardImg;
		}
		if(account.driveNo!=null){
			safe.driveNo=account.driveNo;
		}
		if(account.orgEmpStatus!=null){
			safe.orgEmpStatus=account.orgEmpStatus;
		}
		if(account.driveImg!=null){
			safe.driveImg=account.driveImg;
		}

		saveAccount(context, safe);
	}
	
	/**
	 * Unlike saveSafeAccount, this copies the employee fields even when they are null. It never
	 * touches InfoId, Addr, Addr2, sites, userLevel, siteName or userName, which keep their stored
	 * values.
	 */
	public static void saveSafeAccountTable(Context context,UserTable account){
		UserTable safe=loadAccount(context);
		safe.PhotoFolder=account.PhotoFolder;
		safe.UserId=account.UserId;
		safe.UserName=account.UserName;
		safe.NickName=account.NickName;
		safe.Sex=account.Sex;
		safe.LogonTimes=account.LogonTimes;
		safe.UserSN=account.UserSN;
		safe.Status=account.Status;
		safe.RegDt=account.RegDt;
		safe.LastLogDt=account.LastLogDt;
		
		safe.Zip=account.Zip;
		safe.Tel=account.Tel;
		safe.Mob=account.Mob;
		safe.TrueName=account.TrueName;
		safe.Mark=account.Mark;
		safe.Photo=account.Photo;
		safe.Email=account.Email;
		safe.QQ=account.QQ;
		safe.dingNum = account.dingNum;

		safe.empId=account.empId;
		safe.empName=account.empName;
		safe.gender=account.gender;
		safe.empStatus=account.empStatus;
		safe.cardNo=account.cardNo;
		safe.mobileNo=account.mobileNo;
		safe.email=account.email;
		safe.empType=account.empType;
		safe.remark=account.remark;
		safe.orgKey=account.orgKey;
		safe.orgId=account.orgId;
		safe.oper=account.oper;
		safe.operDate=account.operDate;
		safe.cardImg=account.cardImg;
		safe.driveNo=account.driveNo;
		safe.orgEmpStatus=account.orgEmpStatus;
		safe.driveImg=account.driveImg;

		saveAccount(context, safe);
	}
	
	/**
	 * Deletes any earlier file, then writes with MODE_PRIVATE; exceptions are discarded, so
	 * callers cannot tell whether the save succeeded.
	 */
	public static void saveAccount(Context context,UserTable account){
		File file=new File(context.getFilesDir(),ACCOUNT);
		if(file.exists()){
			file.delete();
		}
		try {
			ObjectOutputStream os=new ObjectOutputStream(context.openFileOutput(ACCOUNT, Context.MODE_PRIVATE));
			os.writeObject(account);
			os.close();
		} catch (Exception e) {
		}	
	}
	
	/**
	 * Deletes every plain file in the files directory, not only ACCOUNT, and spares just
	 * ACCOUNTLOCAL; subdirectories stay, and isLogin then returns false.
	 */
	public static void loginOut(Context context){
		for(String item:context.getFilesDir().list()){
			File file=new File(context.getFilesDir(),item);
			if(file.exists() && !file.isDirectory()){
				if(!file.getName().equals("ACCOUNTLOCAL")){
					file.delete();
				}
			}
		}
		
	}
}
