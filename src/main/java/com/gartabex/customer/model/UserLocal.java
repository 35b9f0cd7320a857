/*
 * Keeps one name and password pair in a private file named by ACCOUNTLOCAL inside the app's files
 * directory, using Java serialization. saveAccount replaces the file, loadAccount reads it back
 * and deleteAc removes it. loadAccount never returns null: it hands back an empty UserLocal when
 * the file is missing or cannot be read.
 */
package com.gartabex.customer.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * des:用户个人信息的Model
 */

public class UserLocal implements Serializable {
    public String name;
    public String pwd;
    /**
     * Serves as both the file name and the key that the three static methods share, so changing it
     * orphans any file already saved.
     */
    public static final String ACCOUNTLOCAL = "ACCOUNTLOCAL";//记住密码的对象标记


    public UserLocal() {
    }

    public UserLocal(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    /**
     * 1、删除本地存储
     */
    public static void deleteAc(Context context) {
        File file = new File(context.getFilesDir(), ACCOUNTLOCAL);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 读取
     */
    public static UserLocal loadAccount(Context context) {
        //2、判断是否存在
        UserLocal ac = null;

        File file = new File(context.getFilesDir(), ACCOUNTLOCAL);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                //传递一个流
                fis = context.openFileInput(ACCOUNTLOCAL);
                ObjectInputStream ois = new ObjectInputStream(fis);
                // Any failure here, including a file written by a changed class or one holding
                // another type, is caught below and leaves ac null.
                ac = (UserLocal) ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing fis in finally covers the paths where ObjectInputStream construction or
                // readObject throws before ois.close runs.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        //如果读取失败，则表示上次没有记住密码
        if (ac == null) {
            //代表没有记住过
            ac = new UserLocal();
        }
        return ac;
    }


    /**
     * 将账号的存入本地
     * <p/>
     * 1、判断原有数据是否存在，存在则删除
     */
    public static void saveAccount(Context context, UserLocal ac) {

        File file = new File(context.getFilesDir(), ACCOUNTLOCAL);
        if (file.exists()) {
            file.delete();
        }

        try {
            ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(ACCOUNTLOCAL, Context.MODE_PRIVATE));
            oos.writeObject(ac);
            oos.close();
        } catch (Exception e) {

        }
    }
}
