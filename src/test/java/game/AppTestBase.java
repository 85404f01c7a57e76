/*
 * Base class for the Robolectric tests. Before each test it clears static singletons and flags by
 * reflection, then builds AppActivity and runs the main looper, so every test begins as a first
 * launch would. The helpers run queued main-thread work and read back what the SDKs and the script
 * bridge logged.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import adutil.ADUtil;

import android.content.Intent;
import android.os.Looper;

import eventdispatcher.EventDispatcher;

import fenlavel.UMengUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import loadingdialog.LoadingDialog;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as Android does, with the process-wide singletons fresh as in a new process.
 */
public abstract class AppTestBase {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        for (Class<?> type : new Class<?>[]{ADUtil.class, UMengUtil.class, EventDispatcher.class}) {
            // Nulling these static fields drops any state left by an earlier test in the same JVM.
            setStatic(type, "instance", null);
        }
        setStatic(LoadingDialog.class, "currentInstance", null);
        setStatic(JSBridge.class, "needGetIDFA", false);
        // Each test starts with storage assumed allowed and no device-id lookup pending.
        setStatic(JSBridge.class, "isAllowStoragePermission", true);
        JSBridge.applinkReferrer = "";
        start(new Intent());
    }

    protected void start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, in that order.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as ad callbacks and scripts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message logged under the tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that reached the game, as one text. */
    protected static String scripts() {
        return String.join("\n", logs(Cocos2dxJavascriptJavaBridge.TAG));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField also finds private fields, and setAccessible lets a static field be set
        // with a null target.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
