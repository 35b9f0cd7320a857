/*
 * Static helpers for the app: choosing a cache directory and an audio temp file in it, adding and
 * subtracting doubles through decimal strings, reading device and app version details, and
 * checking an 11-digit mobile number pattern.
 */
package com.gartabex.customer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public static File getCacheFolder(Context context, String folderName) {
        String cachePath,  state = Environment.getExternalStorageState();
        // The external cache is used when storage is mounted or built in and the directory is
        // available. Otherwise the internal cache is used.
        File externalCacheDir;
        // A null external cache directory falls back to internal storage even when storage is
        // mounted.
        if ((Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable())
                && (externalCacheDir = context.getExternalCacheDir()) != null) {
            cachePath = externalCacheDir.getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File dir = new File(cachePath + File.separator + folderName);
        if (!dir.exists()) {
            // mkdir creates only the last level and its result is not checked, so the File is
            // returned whether or not the directory now exists.
            dir.mkdir();
        }
        return dir;
    }

    public static String getAudioTempPath(Context context) {
        // The name is fixed, so every call returns the same path and a new recording overwrites
        // the previous one.
        String tempName = "audio_temp.wav";
        return String.format("%s/%s", getCacheFolder(context, "audio").getAbsolutePath(), tempName);
    }

    public static Double addDouble(Double ad1, Double ad2)
    {
        // Going through toString keeps the shortest decimal form, so 0.1 plus 0.2 gives 0.3 rather
        // than 0.30000000000000004; a null argument throws a NullPointerException.
        BigDecimal bd1 = new BigDecimal(ad1.toString());
        BigDecimal bd2 = new BigDecimal(ad2.toString());
        return new Double(bd1.add(bd2).doubleValue());
    }

    public static Double subtractDouble(Double ad1, Double ad2)
    {
        BigDecimal bd1 = new BigDecimal(ad1.toString());
        BigDecimal bd2 = new BigDecimal(ad2.toString());
        return new Double(bd1.subtract(bd2).doubleValue());
    }

    public static String getDeviceId2(Context context) {
        String deviceId = null;
        TelephonyManager phoneMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = phoneMgr.getDeviceId();
        return deviceId;
    }

    public static String getDeviceModel() { return Build.MODEL; }

    public static String getSystemVersion() {  return Build.VERSION.RELEASE; }

    public static String getAppVersionName(Context context) {
        // Returned unchanged when the package lookup fails.
        String versionName = "UnknownVersion";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
    }

    public static boolean isValidPhoneNumber(String phone) {
        // Matches 13x and 18x, 15x except 154, and 17x only when followed by 0, 6, 7, 8 or 9, then
        // exactly eight more digits; 15012345678 matches, 15412345678 does not.
        String regex = "^((13[0-9])|(15[^4,\\D])|(17[^1^2^3^4^5,\\D])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.find();
    }
}
