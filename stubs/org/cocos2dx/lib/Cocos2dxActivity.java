/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it only remembers the
 * running activity and queues GL-thread work on the main looper, where the engine would queue it
 * for its GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext = null;

    private final Handler glThreadHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        glThreadHandler.post(runnable);
    }
}
