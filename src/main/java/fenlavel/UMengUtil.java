/*
 * Wraps the UMeng game analytics SDK in a singleton that is created on first use, and its flags
 * enforce a fixed order of calls. onCreate reads the app key, channel, push secret and debug flag
 * from metadata, and marks the helper initialized only when the key and channel are present.
 * tryEnabled then configures and starts the SDK. Every tracking and lifecycle method returns early
 * until that has succeeded.
 */
package fenlavel;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import metadata.MetadataUtil;

public class UMengUtil {
    private static UMengUtil instance = null;
    private String appkey = "";
    private String channel = "";
    private String pushsecret = "";
    private boolean isDebug = false;
    private boolean isInited = false;
    private boolean isEnabled = false;

    private UMengUtil() {
    }

    public static synchronized UMengUtil getInstance() {
        if (null == instance) {
            instance = new UMengUtil();
        }
        return instance;
    }

    private boolean readMetadata() {
        isDebug = MetadataUtil.getBoolean("umeng_debug");
        appkey = MetadataUtil.getString("umeng_appkey");
        channel = MetadataUtil.getString("umeng_channel");
        pushsecret = MetadataUtil.getString("umeng_pushsecret");

        // The push secret and the debug flag may be empty or false; only the app key and the
        // channel decide success.
        return (!isEmpty(appkey) && !isEmpty(channel));
    }

    public void onCreate(Context context) {
        Log.d("UMengUtil", "onCreate is Inited = " + isInited);
        // A successful read is kept; a failed one is tried again on the next onCreate.
        if (isInited) {
            return;
        }
        isInited = readMetadata();
        Log.d("UMengUtil", "is Inited = " + isInited);
    }

    public void onDestroy() {
        if (!getIsEnabled()) {
            return;
        }
        UMGameAgent.onProfileSignOff();
    }

    public void onPause(Context context) {
        if (!getIsEnabled()) {
            return;
        }
        UMGameAgent.onPause(context);
    }

    public void onResume(Context context) {
        if (!getIsEnabled()) {
            return;
        }
        UMGameAgent.onResume(context);
    }

    public void onPageStart(String name) {
        if (!getIsEnabled()) {
            return;
        }
        UMGameAgent.onPageStart(name);
    }

    public void onPageEnd(String name) {
        if (!getIsEnabled()) {
            return;
        }
        UMGameAgent.onPageEnd(name);
    }

    public boolean tryEnabled(Context context) {
        Log.d("UmengUtil", "tryEnabled: " + isInited);
        // Without a successful onCreate this returns false, because isEnabled is only set further
        // down.
        if (!isInited) {
            return isEnabled;
        }
        // Every call made after a successful onCreate runs this setup again; when not in debug,
        // SDK encryption is on and logging is off, and in debug the reverse.
        UMConfigure.init(context, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushsecret);
        UMConfigure.setEncryptEnabled(!isDebug);
        UMConfigure.setLogEnabled(isDebug);
        UMGameAgent.init(context);
        UMGameAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        isEnabled = true;
        return isEnabled;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void tracingLoginIn(String pType) {
        tracingLoginIn(pType, "");
    }

    public void tracingLoginIn(String pType, String account) {
        if (!getIsEnabled() || pType == null || pType.equals("")) {
            return;
        }
        // A non-empty account selects the two-argument sign-in with pType as the provider;
        // otherwise only pType is sent.
        if (account != null && !account.equals("")) {
            UMGameAgent.onProfileSignIn(account, pType);
        } else {
            UMGameAgent.onProfileSignIn(pType);
        }
    }

    private boolean isEmpty(@Nullable String string) {
        return string == null || string.isEmpty();
    }

    public void trackingLevel(String level, String status) {
        if (!getIsEnabled() || isEmpty(level) || isEmpty(status)) {
            return;
        }
        // The status picks which level call is made; any value other than start, finish or fail is
        // ignored.
        switch (status) {
            case "start":
                UMGameAgent.startLevel(level);
                break;
            case "finish":
                UMGameAgent.finishLevel(level);
                break;
            case "fail":
                UMGameAgent.failLevel(level);
                break;
            default:
                break;
        }
    }

    public void trackingPlayerLevel(int level) {
        // Negative levels are skipped, including the -1 that FenlaVel passes for input it cannot
        // parse.
        if (!getIsEnabled() || level < 0) {
            return;
        }
        UMGameAgent.setPlayerLevel(level);
    }

    public void trackingEvent(Context context, String eventId, String param) {
        if (!getIsEnabled() || isEmpty(eventId)) {
            return;
        }
        Log.d("umeng", "trackingEvent is " + eventId);
        UMGameAgent.onEvent(context, eventId);
    }

    public void onLoadRewardAd(Context context) {
        if (!getIsEnabled() || context == null) {
            return;
        }
        // Counted as a trigger on each load request, and paired with video_complete_count in
        // onCloseRewardAd.
        trackingEvent(context, "video_trigger_count", "");
    }

    /**
     * amount is reported as both the money and the unit price, with quantity 1 and source 1; for
     * example 6.0 for coins gives pay(6.0, coins, 1, 6.0, 1).
     */
    public void onPurchase(double amount, String goodsName) {
        if (!getIsEnabled()) {
            return;
        }
        // money, item, number, price, source
        UMGameAgent.pay(amount, goodsName, 1, amount, 1);
    }

    public void onCloseRewardAd(Context context, boolean isComplete) {
        if (!getIsEnabled() || context == null) {
            return;
        }
        // Only fully watched videos are counted; a video closed early records no event.
        if (isComplete) {
            trackingEvent(context, "video_complete_count", "");
        }
    }
}
