/*
 * Robolectric tests of what AppActivity and JSBridge do at start-up and on script calls. They
 * cover the splash and SDK set-up driven by manifest meta-data, vibration, lifecycle forwarding,
 * the script globals and app link, preference-backed local storage, the event dispatcher and video
 * playback. AppTestBase starts the activity fresh before each test, and the checks read Android
 * shadows, SDK logs under their tags, and the scripts sent to the game.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import eventdispatcher.EventDispatcher;

import fenlavel.FenlaVel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends AppTestBase {

    @Test
    public void startsWithSplashAdsAndTrackingFromTheManifest() {
        assertTrue(SplashDialog.currentSplash().isShowing());
        // The expected text is the line the ad SDK logs on init, built from the manifest's values.
        assertTrue(logs("TTAdSdk").contains("init 5001 sketch debug=true"));
        // enabledTrackingSDK returns 1 for a name it enables; TrackingTest shows that it returns 0
        // for Firebase.
        assertEquals(1, FenlaVel.enabledTrackingSDK("UMeng"));
        assertTrue(logs("UMeng").contains("init umeng-placeholder-key demo 1 "));
        // umeng_debug is false in the manifest: reports are encrypted and the SDK's log is off.
        assertTrue(logs("UMeng").contains("setEncryptEnabled true"));
        assertTrue(logs("UMeng").contains("setLogEnabled false"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, activity.mExpressBannerContainer.getParent());
        assertSame(content, activity.mExpressInterstitialParentContainer.getParent());
    }

    @Test
    public void vibratesShortOrLongAndIgnoresOtherTypes() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        JSBridge.Vibrate("short");
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        // The type is matched regardless of case, so "LONG" gives the long duration.
        JSBridge.Vibrate("LONG");
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        JSBridge.Vibrate("medium");
        // The shadow keeps the last requested duration, so the 400 left over from "LONG" shows
        // that "medium" started no vibration.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void lifecycleReachesTheScriptTrackingAndAds() {
        FenlaVel.enabledTrackingSDK("UMeng");
        // A banner is shown first so that destroy has one to release, which the "destroy b1" log
        // confirms.
        JSBridge.ShowBannerAdWith("b1", "1", 0, 0, 0);
        controller.pause();
        idle();
        assertTrue(scripts().contains("OnNativePause();"));
        assertTrue(logs("UMeng").contains("onPause"));
        controller.resume();
        idle();
        assertTrue(scripts().contains("OnNativeResume();"));
        assertTrue(logs("UMeng").contains("onResume"));
        // ActivityController requires pause, then stop, then destroy. Destroy reaches FenlaVel and
        // ADUtil, which shows in the sign-off and banner-destroy logs.
        controller.pause().stop().destroy();
        assertTrue(logs("UMeng").contains("onProfileSignOff"));
        assertTrue(logs("TTAdSdk").contains("destroy b1"));
    }

    @Test
    public void initEngineHandsTheGlobalsAndTheAppLinkToTheScript() {
        // A second activity is started with a VIEW intent; onCreate stores the intent's data in
        // JSBridge.applinkReferrer.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("sketch://open?from=ad")));
        JSBridge.initEngine();
        String script = scripts();
        assertTrue(script.contains("window.GameRuntimeVersionName = \"0.0.18\";"));
        assertTrue(script.contains("window.NativeProductFlavor = \"DEMO\";"));
        assertTrue(script.contains("window.ApplinkReferrer = \"sketch://open?from=ad\";"));
    }

    @Test
    public void localStorageSetsGetsRemovesAndClears() {
        JSBridge.SetLocalStorage("a", "1");
        JSBridge.SetLocalStorage("b", "2");
        assertEquals("1", JSBridge.GetLocalStorage("a"));
        JSBridge.RemoveLocalStorage("a");
        // A removed or never-set key reads as "", not null.
        assertEquals("", JSBridge.GetLocalStorage("a"));
        assertEquals("2", JSBridge.GetLocalStorage("b"));
        JSBridge.ClearLocalStorage();
        assertEquals("", JSBridge.GetLocalStorage("b"));
    }

    @Test
    public void eventsReachTheirListenersAndTheScriptEscaped() {
        final List<Object> heard = new ArrayList<>();
        EventDispatcher.EventListener once = new EventDispatcher.EventListener() {
            @Override
            public void handleEvent(String eventName, Object params) {
                heard.add("once " + params);
                // Removing itself during the notify does not stop first and second from hearing
                // event 1, so the dispatcher tolerates a listener being removed while it iterates.
                EventDispatcher.getInstance().removeListener(eventName, this);
            }
        };
        EventDispatcher.EventListener first = new EventDispatcher.EventListener() {
            @Override
            public void handleEvent(String eventName, Object params) {
                heard.add("first " + params);
            }
        };
        EventDispatcher.EventListener second = new EventDispatcher.EventListener() {
            @Override
            public void handleEvent(String eventName, Object params) {
                heard.add("second " + params);
            }
        };
        EventDispatcher.getInstance().addListener("ev", once);
        EventDispatcher.getInstance().addListener("ev", first);
        EventDispatcher.getInstance().addListener("ev", second);
        EventDispatcher.getInstance().notifyListenerEvents("ev", 1);
        EventDispatcher.getInstance().removeListener("ev", first);
        EventDispatcher.getInstance().notifyListenerEvents("ev", 2);
        EventDispatcher.getInstance().notifyListenerEvents("other", 3);
        // Event 1 reaches all three listeners in the order they were added. Event 2 reaches only
        // second, because once removed itself and first was removed. "other" has no listener.
        assertEquals(List.of("once 1", "first 1", "second 1", "second 2"), heard);

        EventDispatcher.EvalString_EmitJsEvent("say\"hi", "it's");
        idle();
        // The name goes in double quotes and the params in single quotes, and each has its own
        // quote character escaped with a backslash.
        assertTrue(scripts().contains("window[\"EventDispatcherEmit\"]( \"say\\\"hi\", 'it\\'s' );"));
    }

    @Test
    public void playVedioPlaysInTheWindowAtThePlaceAndSize() {
        JSBridge.PlayVedio("/sdcard/intro.mp4", 10, 20, 300, 200);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The video view is the last child added to the content view.
        VideoView video = (VideoView) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        // The four numbers map to left margin, top margin, width and height, in that order.
        assertEquals(200, params.height);
        assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
