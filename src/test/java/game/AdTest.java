/*
 * Robolectric tests of the ad flow from JSBridge through ADUtil to the ad SDK: reward videos,
 * banners, interstitials and full-screen videos. Each test calls the bridge, runs the main looper
 * with idle so that queued loads and callbacks happen, then counts the SDK's logged load requests
 * or searches the scripts sent to the game. The load counts show which ads came from the cache and
 * which waited for a load in flight.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adutil.ADUtil;

import android.view.View;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends AppTestBase {

    /**
     * Start of the JSON sent when a reward video finishes, with its quotes escaped as they appear
     * in the logged script. A test appends the video key and the closing, e.g. VIDEO_CB + "7 }'".
     */
    private static final String VIDEO_CB = "\"NATIVE_VIDEO_CB\", '{ \\\"isComplete\\\": true, \\\"videoKey\\\": ";

    private static int requests(String request) {
        // Counts exact matches of a logged SDK message such as "loadRewardVideoAd r2".
        return Collections.frequency(logs("TTAdSdk"), request);
    }

    @Test
    public void preloadedRewardVideoPlaysFromTheCache() {
        JSBridge.OnPreLoadRes("{\"adCodes\":[\"r1\"]}");
        // A second preload waits for the load in flight.
        JSBridge.OnPreLoadRes("{\"adCodes\":[\"r1\", \"r2\"]}");
        assertEquals(0, requests("loadRewardVideoAd r2"));
        idle();
        // After idle, r2 has been loaded exactly once, although it appeared in only the second
        // preload list.
        assertEquals(1, requests("loadRewardVideoAd r2"));
        // Every code cached and nothing queued: nothing more to load.
        JSBridge.OnPreLoadRes("{\"adCodes\":[\"r1\"]}");
        assertFalse(scripts().contains("NATIVE_VIDEO_CB"));
        // The text before '|' serves as the ad code here: r1 plays from the cache, and no second
        // load of r1 follows.
        JSBridge.LoadRewardAd("r1|shop", "7");
        idle();
        assertTrue(scripts().contains(VIDEO_CB + "7 }'"));
        assertEquals(1, requests("loadRewardVideoAd r1"));
    }

    @Test
    public void secondRewardVideoWaitsForTheLoadInFlight() {
        JSBridge.LoadRewardAd("r1", "1");
        JSBridge.LoadRewardAd("r2", "2");
        assertEquals(0, requests("loadRewardVideoAd r2"));
        idle();
        assertEquals(1, requests("loadRewardVideoAd r2"));
        // Only the latest request reports its close.
        assertFalse(scripts().contains(VIDEO_CB + "1 }'"));
        assertTrue(scripts().contains(VIDEO_CB + "2 }'"));
    }

    @Test
    public void failedRewardVideoToastsAndTheQueueGoesOn() {
        // An empty code makes the load fail. The toast is shown, and the queued r2 still plays.
        JSBridge.LoadRewardAd("", "1");
        JSBridge.LoadRewardAd("r2", "2");
        idle();
        assertEquals("ADVideo loading error.", ShadowToast.getTextOfLatestToast());
        assertTrue(scripts().contains(VIDEO_CB + "2 }'"));
    }

    @Test
    public void bannerShowsInItsContainerHidesAndIsReused() {
        JSBridge.ShowBannerAdWith("b1", "5", 0, 0, 0);
        idle();
        assertEquals(View.VISIBLE, activity.mExpressBannerContainer.getVisibility());
        assertEquals(1, activity.mExpressBannerContainer.getChildCount());
        assertTrue(scripts().contains("\"NATIVE_BANNER_CB\", '{ \\\"bannerKey\\\": 5 }'"));

        JSBridge.HideBannerAd();
        idle();
        assertEquals(View.GONE, activity.mExpressBannerContainer.getVisibility());

        JSBridge.ShowBannerAdWith("b1", "6", 0, 0, 0);
        idle();
        assertEquals(View.VISIBLE, activity.mExpressBannerContainer.getVisibility());
        assertTrue(scripts().contains("\"NATIVE_BANNER_CB\", '{ \\\"bannerKey\\\": 6 }'"));
        // Only one load in total, because the second show reuses the banner already loaded.
        assertEquals(1, requests("loadBannerExpressAd b1"));
    }

    @Test
    public void interstitialShowsOverTheGameAndHides() {
        JSBridge.LoadInterstitialAd("i1");
        idle();
        assertEquals(View.VISIBLE, activity.mExpressInterstitialParentContainer.getVisibility());
        assertEquals(1, activity.mExpressInterstitialContainer.getChildCount());
        assertTrue(scripts().contains("\"NATIVE_INTERSTITIAL_CB\""));

        JSBridge.HideInterstitial();
        idle();
        assertEquals(View.GONE, activity.mExpressInterstitialParentContainer.getVisibility());
    }

    @Test
    public void fullScreenVideoPlaysAndPreloadedOnesComeFromTheCache() {
        JSBridge.LoadFullScreenVideoAd("f1");
        idle();
        assertTrue(scripts().contains("\"NATIVE_FULL_SCREEN_VIDEO_CB\""));

        ADUtil.getInstance().preloadFullScreenVideoAd(activity, new String[]{"f2"});
        idle();
        ADUtil.getInstance().preloadFullScreenVideoAd(activity, new String[]{"f2"});
        // Counted before this play, so the check below measures only this play's show.
        int shown = Collections.frequency(logs("TTAdSdk"), "showFullScreenVideoAd");
        JSBridge.LoadFullScreenVideoAd("f2");
        idle();
        assertEquals(shown + 1, Collections.frequency(logs("TTAdSdk"), "showFullScreenVideoAd"));
        // Both the repeated preload of f2 and the play use the cache, so f2 is requested only
        // once.
        assertEquals(1, requests("loadFullScreenVideoAd f2"));
    }
}
