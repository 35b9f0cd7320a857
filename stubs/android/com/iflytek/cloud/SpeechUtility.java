// Stand-in for the iFlytek MSC SDK's SpeechUtility (no registry serves it): speech is an outside
// engine, so creating the utility only lets the code run; no engine is started.
package com.iflytek.cloud;

import android.content.Context;

/**
 * createUtility(context, "appid=...") returns the app's one utility and does nothing else.
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
