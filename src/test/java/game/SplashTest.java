/*
 * Robolectric tests of the start-up splash and the loading dialog. Script calls on JSBridge change
 * the splash's colours, percent, tip and text visibility once the looper runs. hideSplash
 * dismisses the splash, and splash calls after that change nothing. The LoadingDialog tests show a
 * message from text or from a string resource, follow the dialog onto a newly created activity,
 * and dismiss it from a background thread.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.galrilio.sketch.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import loadingdialog.LoadingDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {

    @Test
    public void scriptCallsChangeWhatTheSplashShows() {
        SplashDialog splash = SplashDialog.currentSplash();
        // Colours are passed as "#RRGGBB" text; the check below compares against Color.parseColor
        // of the same text.
        JSBridge.bgColor("#336699");
        JSBridge.setFontColor("#FF0000");
        // Only one of the tips is shown, picked at random, so the check accepts either.
        JSBridge.setTips(new JSONArray(List.of("tip one", "tip two")));
        JSBridge.loading(42);
        // Runs any work the bridge queued on the main looper before the views are read.
        idle();
        TextView percent = splash.findViewById(R.id.splash_dialog_percent);
        TextView tip = splash.findViewById(R.id.splash_dialog_tip);
        assertEquals(Color.parseColor("#336699"),
                ((ColorDrawable) splash.findViewById(R.id.splash_dialog_root).getBackground()).getColor());
        assertEquals("42%", percent.getText().toString());
        assertTrue(List.of("tip one", "tip two").contains(tip.getText().toString()));
        assertEquals(Color.RED, percent.getCurrentTextColor());
        assertEquals(Color.RED, tip.getCurrentTextColor());

        JSBridge.showTextInfo(false);
        idle();
        assertEquals(View.GONE, percent.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void hideSplashDismissesItAndAsksForAdPermissionsOnce() {
        SplashDialog splash = SplashDialog.currentSplash();
        JSBridge.hideSplash();
        idle();
        assertFalse(splash.isShowing());
        assertNull(SplashDialog.currentSplash());
        // Dismissing the splash triggers the ad SDK's permission request exactly once.
        assertEquals(1, Collections.frequency(logs("TTAdSdk"), "requestPermissionIfNecessary"));

        // Later splash calls find no splash and change nothing.
        JSBridge.hideSplash();
        JSBridge.loading(90);
        idle();
        // Still one, because the second hideSplash finds no splash and requests nothing again.
        assertEquals(1, Collections.frequency(logs("TTAdSdk"), "requestPermissionIfNecessary"));
    }

    @Test
    public void loadingDialogShowsTextOrStringIdAndDismisses() {
        LoadingDialog.showLoading(activity, "Saving");
        idle();
        assertTrue(LoadingDialog.isShowingLoading());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.loading_dialog_message);
        assertEquals("Saving", message.getText().toString());
        View indicator = ShadowDialog.getLatestDialog().findViewById(R.id.loading_dialog_avi);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        LoadingDialog.dismissLoading();
        assertFalse(LoadingDialog.isShowingLoading());
        // Dismissing also hides the progress indicator in the same dialog's view.
        assertEquals(View.GONE, indicator.getVisibility());

        LoadingDialog.showLoading(activity, android.R.string.ok);
        idle();
        assertTrue(LoadingDialog.isShowingLoading());
        // The second show updates the message view kept from the first, so the dialog itself is
        // reused.
        assertEquals(activity.getString(android.R.string.ok), message.getText().toString());
    }

    @Test
    public void loadingDialogShowsOnTheLiveActivityAndDismissesFromAWorkerThread() throws Exception {
        LoadingDialog.showLoading(activity, "Saving");
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        // The first activity is destroyed and a new one started; showing again builds a new dialog
        // on the live activity.
        controller.pause().stop().destroy();
        start(new Intent());
        LoadingDialog.showLoading(activity, "Loading");
        idle();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(LoadingDialog.isShowingLoading());

        // dismissLoading runs on a plain thread. get() waits for it, and idle then runs any
        // main-looper work it handed over.
        FutureTask<Void> dismiss = new FutureTask<>(LoadingDialog::dismissLoading, null);
        new Thread(dismiss).start();
        dismiss.get();
        idle();
        assertFalse(LoadingDialog.isShowingLoading());
    }
}
