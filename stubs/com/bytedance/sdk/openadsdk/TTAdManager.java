/*
 * Part of the stand-in for the ad SDK, which is not rebuilt here: loads answer on the main looper,
 * videos play through at once, and express ads render as a plain view. See TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        Log.d(TTAdSdk.TAG, "createAdNative");
        return new TTAdNative(context);
    }

    /**
     * This only logs and asks for no permission, where the SDK's manager would ask the user for
     * the permissions it needs.
     */
    public void requestPermissionIfNecessary(Context context) {
        Log.d(TTAdSdk.TAG, "requestPermissionIfNecessary");
    }
}
