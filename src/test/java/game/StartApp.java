/*
 * Unlike the tests built on AppTestBase, it resets no static state and asserts nothing; it only
 * prints.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric and makes the script's start-up calls; run it with
 * -Dtest=StartApp. Prints what reached the game's script.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The player allows storage when Android asks.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSBridge.initEngine();
        JSBridge.loading(100);
        JSBridge.hideSplash();
        System.out.println("device id: " + JSBridge.GetIDFA());
        // Runs queued main-thread work so that its scripts are in the log before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("script: " + item.msg);
        }
    }
}
