/*
 * Builds an Authorization value from the auth cookie in Ion's default cookie store, and clears
 * that store's cookies on request.
 */
package com.gartabex.customer.utils;

import android.content.Context;
import android.util.Log;

import com.koushikdutta.ion.Ion;

import java.net.HttpCookie;
import java.util.List;

public class CookieHelper {

    /**
     * Returns "basic " plus the value of the first cookie named .AuthCookie. If no such cookie
     * exists, or reading the store throws, it returns an empty string. Only cookie names and value
     * lengths are logged, not the values.
     */
    public static String getAuthCookie(Context appContext){
        String auth = "";
        try {
            HttpCookie httpCookie = null;
            List<HttpCookie> cookies = Ion.getDefault(appContext).getCookieMiddleware().getCookieManager().getCookieStore().getCookies();
            Log.d("Authorization", "cookies length=" + cookies.size());
            for (int i = 0; i < cookies.size(); i ++) {
                String cookieName = cookies.get(i).getName();
                Log.d("Authorization","name="+cookieName);
                Log.d("Authorization", "length=" + cookies.get(i).getValue().length());
                if(cookieName.equals(".AuthCookie")){
                    httpCookie = cookies.get(i);
                    break;
                }
            }
            if(httpCookie != null){
                auth = "basic "+httpCookie.getValue();
            }else{
                auth = "";
            }

        }catch (Exception ex){
            Log.d("Authorization", "Exception="+ex.toString());
        }

        return auth;
    }

    /**
     * Clears every cookie held by the default Ion instance's cookie middleware, not only the auth
     * cookie.
     */
    public static void clearCookies(Context appContext){
        Ion.getDefault(appContext).getCookieMiddleware().clear();
    }
}
