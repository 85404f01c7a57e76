/*
 * Exposes static methods that the Cocos JavaScript side and the ad and analytics code call, and
 * sends results back to JavaScript as events through EventDispatcher. Splash-screen and video work
 * is posted to the main thread through m_Handler, while JavaScript callbacks are queued on the GL
 * thread. Device identity is kept in a private preferences file and copied to external storage
 * when permission allows, and GetIDFA may delay its answer until the storage permission result
 * arrives. Ad requests go to the ADUtil singleton, and reward video callbacks are reported both to
 * JavaScript and to FenlaVel analytics.
 */
package game;

import adutil.ADUtil;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.galrilio.sketch.BuildConfig;

import fenlavel.FenlaVel;

import eventdispatcher.EventDispatcher;

import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {

    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread, whatever
     * thread the caller is on.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            public void run() {
                // The engine-complete step, which requests ad permission, runs only when a splash
                // is still showing.
                if (SplashDialog.currentSplash() != null) {
                    SplashDialog.currentSplash().dismissSplash();
                    OnInitEngineComplete();
                }
            }
        });
    }

    public static void setFontColor(final String color) {
        m_Handler.post(new Runnable() {
            public void run() {
            	if (SplashDialog.currentSplash() == null) {
            		return;
            	}
                // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and named colors;
                // bgColor takes the same forms.
                SplashDialog.currentSplash().setFontColor(Color.parseColor(color));
            }
        });
    }

    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            public void run() {
                if (SplashDialog.currentSplash() == null) {
                    return;
                }
                try {
                    // Each tip is read as a string; a JSONException drops the whole list and
                    // leaves the splash as it was.
                    String[] arr = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        arr[i] = tips.getString(i);
                    }
                    SplashDialog.currentSplash().setTips(arr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String color) {
    	m_Handler.post(new Runnable() {
    		public void run() {
                if (SplashDialog.currentSplash() == null) {
                    return;
                }
    			SplashDialog.currentSplash().setBackgroundColor(Color.parseColor(color));
    		}
    	});
    }

    public static void loading(final int percent) {
    	m_Handler.post(new Runnable() {
    		public void run() {
                if (SplashDialog.currentSplash() == null) {
                    return;
                }
    			SplashDialog.currentSplash().setPercent(percent);
    		}
    	});
    }

    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            public void run() {
                if (SplashDialog.currentSplash() == null) {
                    return;
                }
                SplashDialog.currentSplash().showTextInfo(show);
            }
        });
    }

    private static void OnInitEngineComplete() {
        //检查广告权限
        ADUtil.getInstance().requestAdPermission(AppActivity.currentActivity());
    }

    /**
     * Set while GetIDFA waits for the storage permission result; the listener runs GetIDFA again
     * only while this is true.
     */
    private static boolean needGetIDFA = false;
    /**
     * Starts true and becomes false once the permission result is anything other than granted;
     * after that, external storage is neither read nor written.
     */
    private static boolean isAllowStoragePermission = true;
    private static final String accountPath = "JL_GAME.idfa";

    /**
     * Looks for an id in the preferences file, then in the external file, and otherwise creates
     * "an-" plus a random UUID and saves it to both. An id found only in the external file is not
     * copied into preferences, so later calls read the file again. If reading or writing throws
     * and no id is left, a new one is saved to preferences only.
     */
    private static String GenerateIDFA() {
        FileHelper helper = new FileHelper();
        String idfa = "";
        try {
            idfa = GetLocalStorage(accountPath);
            if (idfa.isEmpty() && isAllowStoragePermission) {
                idfa = helper.readExternal(accountPath);
            }
            if (idfa.isEmpty()) {
                idfa = "an-" + UUID.randomUUID().toString();
                if (isAllowStoragePermission) {
                    helper.writeExternal(accountPath, idfa);
                }
                SetLocalStorage(accountPath, idfa);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (idfa.isEmpty()) {
            idfa = "an-" + UUID.randomUUID().toString();
            SetLocalStorage(accountPath, idfa);
        }
        return idfa;
    }

    public static String GetIDFA() {
        Log.d("JSBridge", "GetIDFA begin");
        // Without permission the answer is delayed: a listener waits for the event named after the
        // storage permission and null is returned, so callers must take the id from the
        // NATIVE_GET_IDFA event.
        if (!FileHelper.verifyStoragePermissions(AppActivity.currentActivity()) && isAllowStoragePermission) {
            needGetIDFA = true;
            EventDispatcher.getInstance().addListener(Manifest.permission.WRITE_EXTERNAL_STORAGE, new EventDispatcher.EventListener() {
                @Override
                public void handleEvent(String eventName, Object params) {
                    if (IsNeedRegainIDFA()) {
                        // PERMISSION_GRANTED, as an Integer, keeps external storage on. Any other
                        // value turns it off, so the rerun skips the permission wait.
                        isAllowStoragePermission = params.equals(PackageManager.PERMISSION_GRANTED);
                        GetIDFA();
                    }
                }
            });
            return null;
        }
        // Reached either directly or from the listener's second run; the id is returned and also
        // sent to JavaScript as {"idfa": ...}.
        needGetIDFA = false;
        String idfa = GenerateIDFA();
        String ret = "{}";
        try {
            JSONObject obj = new JSONObject();
            obj.put("idfa", idfa);
            ret = obj.toString();
        } catch (JSONException e) {
            Log.d("JSBridge", "GetIDFA fail: " + idfa);
            e.printStackTrace();
        }
        Log.d("JSBridge", "GetIDFA 3: " + idfa);
        EventDispatcher.EvalString_EmitJsEvent("NATIVE_GET_IDFA", ret);
        return idfa;
    }

    public static boolean IsNeedRegainIDFA() {
        return needGetIDFA;
    }

    public static String GetLocalStorage(String key) {
        SharedPreferences sp = AppActivity.currentActivity().getSharedPreferences("JLGameLocalStorage", Context.MODE_PRIVATE);
        // A missing key reads as an empty string, which GenerateIDFA treats as no stored id.
        String value = sp.getString(key, "");
        Log.d("GetLocalStorage", "key=" + key + " value=" + value);
        return value;
    }

    public static void SetLocalStorage(String key, String value) {
        SharedPreferences sp = AppActivity.currentActivity().getSharedPreferences("JLGameLocalStorage", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        sp.edit().putString(key, value).apply();
        Log.d("SetLocalStorage", "key=" + key + " value=" + value);
    }

    public static void RemoveLocalStorage(String key) {
        SharedPreferences sp = AppActivity.currentActivity().getSharedPreferences("JLGameLocalStorage", Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    public static void ClearLocalStorage() {
        SharedPreferences sp = AppActivity.currentActivity().getSharedPreferences("JLGameLocalStorage", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    public static void Vibrate(String type) {
        // The type is matched without regard to case; values other than short and long do nothing.
        if (type.toLowerCase().equals("short")) {
            AppActivity.currentActivity().vibrate(50);
        } else if (type.toLowerCase().equals("long")) {
            AppActivity.currentActivity().vibrate(400);
        }
    }

    public static void onPause() {
        AppActivity.currentActivity().runOnGLThread(new Runnable() {
            public void run() {
                // The hook is called only if the page defined it, so a page without it simply
                // ignores the pause.
                String value = "!!window[\"OnNativePause\"] && OnNativePause();";
                Cocos2dxJavascriptJavaBridge.evalString(value);
            }
        });
    }

    public static void onResume() {
        AppActivity.currentActivity().runOnGLThread(new Runnable() {
            public void run() {
                String value = "!!window[\"OnNativeResume\"] && OnNativeResume();";
                Cocos2dxJavascriptJavaBridge.evalString(value);
            }
        });
    }

    public static void PlayVedio(final String url, final int x, final int y, final int width, final int height) {
        m_Handler.post(new Runnable() {
            public void run() {
                // Each call adds a new VideoView; the layout values are in pixels, with x and y
                // used as the left and top margins.
                VideoView videoView = new VideoView(AppActivity.currentActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = x;
                params.topMargin = y;
                AppActivity.currentActivity().addContentView(videoView, params);
                videoView.setVideoPath(url);
                videoView.start();
            }
        });
    }

    public static void onPurchase(String arg1, String arg2, Double arg3, String arg4, String arg5) {
        AppActivity activity = AppActivity.currentActivity();
        FenlaVel.OnPurchase(activity, arg1, arg2, arg3, arg4, arg5);
    }

    public static void initEngine() {
        StringBuilder sb = new StringBuilder();
        sb.append("if (!!window) { ");
        // Every value is written as a JS string, the version code included; for example the demo
        // channel becomes window.NativeProductFlavor = "DEMO".
        sb.append(String.format("window.GameRuntimeVersionName = \"%s\";", BuildConfig.VERSION_NAME));
        sb.append(String.format("window.GameRuntimeVersionCode = \"%s\";", BuildConfig.VERSION_CODE));
        sb.append(String.format("window.NativeProductFlavor = \"%s\";", BuildConfig.FLAVOR_channel.toUpperCase()));
        // applinkReferrer must be set before this runs for its value to reach the page.
        sb.append(String.format("window.ApplinkReferrer = \"%s\";", applinkReferrer));
        sb.append(String.format("window.devicePixelRatio_CustomAndroid = \"%s\";", AppActivity.currentActivity().getResources().getDisplayMetrics().density));
        sb.append(" }");
        Log.d("JSBridge", "initEngine: " + sb.toString());
        Cocos2dxJavascriptJavaBridge.evalString(sb.toString());
    }

    public static void OnPreLoadRes(String jsonPara) {
        // jsonPara: {"adCodes":["...", ...]}
        String[] adCodes = null;
        // A malformed payload or a missing adCodes array returns before any preload is requested.
        try {
            JSONObject obj = new JSONObject(jsonPara);
            JSONArray arr = obj.getJSONArray("adCodes");
            adCodes = new String[arr.length()];
            for (int i = 0; i < arr.length(); ++i) {
                adCodes[i] = arr.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ADUtil.getInstance().preloadRewardVideoAd(AppActivity.currentActivity(), adCodes);
    }

    private static String rewardAdEvent = "";

    public static void LoadRewardAd(final String adCodeAndEvent, final String videoKey) {
        rewardAdEvent = "";
        isRewardVideoFinish = false;
        // The argument is an ad code, optionally followed by a pipe and an event: "abc|revive"
        // loads code abc and keeps the event revive, while "abc" leaves the event empty.
        String[] strArr = adCodeAndEvent.split("\\|");
        if (strArr.length > 1) {
            rewardAdEvent = strArr[1];
        }
        AppActivity activity = AppActivity.currentActivity();
        Log.d("JSBridge ", "LoadRewardAd: " + adCodeAndEvent + " " + videoKey);
        ADUtil.getInstance().loadRewardVideo(activity, strArr[0], videoKey);

        // Each load request is also counted by analytics as a video trigger.
        FenlaVel.OnLoadRewardAd(activity);
    }

    private static boolean isRewardVideoFinish = false;

    public static void OnRewardAdFinish() {
        isRewardVideoFinish = true;
    }

    public static void onRewardAdClose(boolean is_complete, String videoKey) {
        Log.d("JSBridge", "onRewardAdClose: " + is_complete + " " + videoKey);

        // videoKey is inserted without quotes, so it must already be a JSON value; key 3 gives {
        // "isComplete": true, "videoKey": 3 }.
        String value = String.format("{ \"isComplete\": %b, \"videoKey\": %s }", is_complete, videoKey);
        Log.d("JSBridge", "onRewardAdClose: " + value);
        EventDispatcher.EvalString_EmitJsEvent("NATIVE_VIDEO_CB", value);
        // Analytics count a completion only when is_complete is true.
        FenlaVel.OnCloseRewardAd(AppActivity.currentActivity(), is_complete, videoKey);
    }

    public static void ShowBannerAdWith(final String adCode, final String adKey, int x, int y, int width) {
        AppActivity activity = AppActivity.currentActivity();
        ADUtil.getInstance().loadBannerAd(activity, adCode, adKey, 600, 150);
    }

    public static void HideBannerAd() {
        ADUtil.getInstance().closeBannerAd();
    }

    public static void onBannerAdShow(String adKey) {
        // As with reward callbacks, adKey is placed in the JSON without quotes.
        String value = String.format("{ \"bannerKey\": %s }", adKey);
        Log.d("JSBridge", "onBannerAdShow: " + value);
        EventDispatcher.EvalString_EmitJsEvent("NATIVE_BANNER_CB", value);
    }

    public static void LoadInterstitialAd(String adCode){
        AppActivity activity = AppActivity.currentActivity();
        ADUtil.getInstance().loadInterstitialAd(activity, adCode);
    }

    public static void onInterstitialAdShow() {
        // Interstitial and full-screen callbacks carry an empty object; only the event name tells
        // JavaScript which ad was shown.
        String value = "{}";
        Log.d("JSBridge", "onInterstitialAdShow: " + value);
        EventDispatcher.EvalString_EmitJsEvent("NATIVE_INTERSTITIAL_CB", value);
    }

    public static void HideInterstitial(){
        ADUtil.getInstance().hideInterstitial();
    }


    public static void LoadFullScreenVideoAd(String adCode){
        AppActivity activity = AppActivity.currentActivity();
        ADUtil.getInstance().loadFullScreenVideoAd(activity, adCode);
    }

    public static void onFullScreenVideoAdShow() {
        String value = "{}";
        Log.d("JSBridge", "onFullScreenVideoAdShow: " + value);
        EventDispatcher.EvalString_EmitJsEvent("NATIVE_FULL_SCREEN_VIDEO_CB", value);
    }

    public static void OnPlayerEnterWorld() {
    }

    /**
     * Read by initEngine when it builds the page globals; it stays empty unless it is set
     * beforehand.
     */
    public static String applinkReferrer = "";

}
