/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge, which is not rebuilt here: each script
 * that would run in the game is logged under one tag, so that a run can read what reached it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "evalString";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
