/*
 * Stand-in for the ad SDK, which is not rebuilt here. Only what the project calls: loads answer
 * later on the main looper (an empty code id gets onError, any other its ad), video ads play
 * through when shown, and express ads render as a plain view of the slot's size. Each call logs a
 * line under the tag "TTAdSdk", so that a run can see it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    static final String TAG = "TTAdSdk";

    private static TTAdManager adManager = null;

    public static void init(Context context, TTAdConfig config) {
        Log.d(TAG, "init " + config.appId + " " + config.appName + " debug=" + config.debug);
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
