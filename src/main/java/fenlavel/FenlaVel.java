/*
 * Gives JavaScript and the activity one static entry point for analytics and maps each call onto
 * the UMengUtil singleton. enabledTrackingSDK must succeed before the other calls record anything,
 * because every UMengUtil tracking and lifecycle method returns early while tracking is not
 * enabled.
 */
package fenlavel;

import android.content.Context;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

public class FenlaVel {

    /**
     * 支持启用的track：UMENG
     */
    static public int enabledTrackingSDK(String trackSDK) {
        Context context = AppActivity.getContext();
        int result = 0;
        // The name must match "UMeng" exactly; any other name returns 0 without an attempt, and
        // the log before the attempt always shows 0.
        if (trackSDK.equals("UMeng")) {
            Log.d("FenlaVel ", "enabledTrackingSDK " + trackSDK + " " + result);
            result = UMengUtil.getInstance().tryEnabled(context) ? 1 : 0;
        }
        Log.d("FenlaVel ", "enabledTrackingSDK " + trackSDK + " " + result);
        return result;
    }

    static public void trackingEvent(String actionType, String what, String contents) {
        switch (actionType) {
            case "playerLevel":
                // A level that does not parse stays -1, which trackingPlayerLevel ignores; for
                // example "5" sets level 5, while "abc" records nothing.
                int level = -1;
                try {
                    level = Integer.parseInt(what);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                UMengUtil.getInstance().trackingPlayerLevel(level);
                break;
            case "event":
                UMengUtil.getInstance().trackingEvent(AppActivity.getContext(), what, contents);
                break;
            case "login":
                // what is the login type and contents is the account, which may be empty.
                UMengUtil.getInstance().tracingLoginIn(what, contents);
                break;
            case "level":
                // what is the level name and contents must be start, finish or fail; any other
                // status is dropped.
                UMengUtil.getInstance().trackingLevel(what, contents);
                break;
            default:
                break;
        }
    }

    /**
     * These lifecycle and page calls pass straight through and do nothing until tracking is
     * enabled.
     */
    static public void OnPause(Context context) {
        UMengUtil.getInstance().onPause(context);
    }

    static public void OnResume(Context context) {
        UMengUtil.getInstance().onResume(context);
    }

    static public void OnCreate(Context context) {
        UMengUtil.getInstance().onCreate(context);

    }

    static public void OnDestroy() {
        UMengUtil.getInstance().onDestroy();
    }

    static public void OnPageStart(String pageName) {
        UMengUtil.getInstance().onPageStart(pageName);
    }

    static public void OnPageEnd(String pageName) {
        UMengUtil.getInstance().onPageEnd(pageName);
    }

    /**
     * 在loadRewardAd事件中调用UMeng的视频播放事件
     */
    static public void OnLoadRewardAd(Context context) {
        UMengUtil.getInstance().onLoadRewardAd(context);
    }

    /**
     * 在closeRewardAd事件中调用UMeng的视频播放完成事件
     *
     * @param isComplete 视频是否完整播放
     */
    static public void OnCloseRewardAd(Context context, boolean isComplete, String videoKey) {
        UMengUtil.getInstance().onCloseRewardAd(context, isComplete);
    }

    static public void OnPurchase(Context context, String orderID, String currencyType, Double currencyAmount, String goodsID, String goodsName) {
        UMengUtil.getInstance().onPurchase(currencyAmount, goodsName);
    }

}
