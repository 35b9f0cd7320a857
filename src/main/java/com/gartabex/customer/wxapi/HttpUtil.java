/*
 * Fetches a URL's whole body into memory with a blocking GET. httpGet holds all the logic, and the
 * other methods forward to it unchanged. A null result covers both a non-200 status and any
 * exception, so callers cannot tell the two apart.
 */
package com.gartabex.customer.wxapi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET for the car broker calls (open/lock door, find car). Returns the body bytes,
 * or null on any error. Call it off the main thread. The five names are one call.
 */
public class HttpUtil {

    /**
     * Used as both the connect and the read timeout. A stalled read therefore fails once no data
     * has arrived for ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    public static byte[] httpGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A non-200 reply returns null before any body is read, and the outer finally still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static byte[] download(String url) {
        return httpGet(url);
    }

    public static byte[] fetchBytes(String url) {
        return httpGet(url);
    }

    public static byte[] getBytes(String url) {
        return httpGet(url);
    }

    public static byte[] fetch(String url) {
        return httpGet(url);
    }
}
