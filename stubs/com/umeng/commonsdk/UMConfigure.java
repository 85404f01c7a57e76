/*
 * Stand-in for UMeng's common SDK, whose work is reporting to UMeng's servers, out of reach here:
 * each call is logged with its arguments under the tag "UMeng".
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.d("UMeng", "init " + appkey + " " + channel + " " + deviceType + " " + pushSecret);
    }

    public static void setEncryptEnabled(boolean enabled) {
        Log.d("UMeng", "setEncryptEnabled " + enabled);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.d("UMeng", "setLogEnabled " + enabled);
    }
}
