/*
 * Robolectric tests checking that script tracking reaches the UMeng agent only after the agent is
 * enabled, and how FenlaVel maps each call onto agent calls, read back from the agent's log.
 * Reward videos and purchases are checked to report their own events.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fenlavel.FenlaVel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AppTestBase {

    private static void playTheScriptsTracking() {
        // Covers each event type with both valid and invalid values; the expected list shows which
        // of them produce a report.
        FenlaVel.trackingEvent("playerLevel", "12", "");
        FenlaVel.trackingEvent("playerLevel", "twelve", "");
        FenlaVel.trackingEvent("event", "open_shop", "");
        FenlaVel.trackingEvent("login", "guest", "acc1");
        FenlaVel.trackingEvent("login", "guest", "");
        FenlaVel.trackingEvent("level", "3", "start");
        FenlaVel.trackingEvent("level", "3", "finish");
        FenlaVel.trackingEvent("level", "4", "fail");
        FenlaVel.trackingEvent("level", "4", "pause");
        FenlaVel.OnPageStart("menu");
        FenlaVel.OnPageEnd("menu");
    }

    @Test
    public void scriptTrackingReachesTheAgentOnceEnabled() {
        playTheScriptsTracking();
        assertTrue(logs("UMeng").isEmpty());

        assertEquals(0, FenlaVel.enabledTrackingSDK("Firebase"));
        assertEquals(1, FenlaVel.enabledTrackingSDK("UMeng"));
        int before = logs("UMeng").size();
        playTheScriptsTracking();
        List<String> reported = logs("UMeng");
        // Only messages logged after enabling are compared. "twelve" is not a number and "pause"
        // is not a level state, so neither is reported. A login with an empty third argument signs
        // in without an account.
        assertEquals(List.of("setPlayerLevel 12", "onEvent open_shop", "onProfileSignIn acc1 guest",
                "onProfileSignIn guest", "startLevel 3", "finishLevel 3", "failLevel 4",
                "onPageStart menu", "onPageEnd menu"), reported.subList(before, reported.size()));
    }

    @Test
    public void rewardVideoReportsTriggerAndCompletionCounts() {
        FenlaVel.enabledTrackingSDK("UMeng");
        JSBridge.LoadRewardAd("r1", "1");
        idle();
        assertTrue(logs("UMeng").contains("onEvent video_trigger_count"));
        assertTrue(logs("UMeng").contains("onEvent video_complete_count"));
    }

    @Test
    public void purchaseIsReportedAsPayment() {
        FenlaVel.enabledTrackingSDK("UMeng");
        JSBridge.onPurchase("order1", "CNY", 6.0, "gem_pack", "Gems");
        // In the logged pay call, the amount 6.0 appears twice and the item name once.
        assertTrue(logs("UMeng").contains("pay 6.0 Gems 1 6.0 1"));
    }
}
