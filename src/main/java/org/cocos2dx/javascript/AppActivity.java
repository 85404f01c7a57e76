/*
 * Hosts the Cocos2d-x engine. On creation it records any launch link, starts ads and tracking,
 * shows the splash and adds the ad containers over the engine view. Pause, resume and destroy are
 * forwarded to JSBridge, FenlaVel and ADUtil; on destroy the SDKs are released before the engine's
 * own teardown runs. Permission results are re-sent as events named after each permission and
 * carrying its grant code, which is how a storage request made elsewhere learns its answer.
 */
package org.cocos2dx.javascript;

import adutil.ADUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import eventdispatcher.EventDispatcher;

import fenlavel.FenlaVel;

import game.JSBridge;
import game.SplashDialog;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the script, this forwards the lifecycle to the bridge,
 * tracking and ads, and holds the ad containers.
 */
public class AppActivity extends Cocos2dxActivity {

    public FrameLayout mExpressBannerContainer;
    public FrameLayout mExpressInterstitialParentContainer;
    public FrameLayout mExpressInterstitialContainer;

    public static AppActivity currentActivity() {
        // Assumes the engine's static getContext() is an AppActivity; any other type makes the
        // cast throw ClassCastException.
        return (AppActivity) getContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened from a link: initEngine hands it to JS.
        Uri link = getIntent().getData();
        if (link != null) {
            JSBridge.applinkReferrer = link.toString();
        }
        ADUtil.getInstance().onCreate(this);
        FenlaVel.OnCreate(this);
        SplashDialog.showSplash(this);

        // Banner along the bottom; interstitial parent over the screen, hidden until one renders.
        mExpressBannerContainer = new FrameLayout(this);
        addContentView(mExpressBannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mExpressInterstitialParentContainer = new FrameLayout(this);
        mExpressInterstitialParentContainer.setVisibility(View.GONE);
        addContentView(mExpressInterstitialParentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mExpressInterstitialContainer = new FrameLayout(this);
        // WRAP_CONTENT with CENTER centres the ad inside the full-screen parent instead of
        // stretching it.
        mExpressInterstitialParentContainer.addView(mExpressInterstitialContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onPause() {
        super.onPause();
        JSBridge.onPause();
        FenlaVel.OnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSBridge.onResume();
        FenlaVel.OnResume(this);
    }

    @Override
    protected void onDestroy() {
        ADUtil.getInstance().onDestroy();
        FenlaVel.OnDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission is paired with the result at the same index. The grant code is boxed to
        // Integer, so listeners receive it as the event's params and can compare it with
        // PackageManager.PERMISSION_GRANTED.
        for (int i = 0; i < permissions.length; i++) {
            EventDispatcher.getInstance().notifyListenerEvents(permissions[i], Integer.valueOf(grantResults[i]));
        }
    }

    public void vibrate(long ms) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds; the tests show JSBridge.Vibrate passing 50 for "short"
        // and 400 for "long".
        vibrator.vibrate(ms);
    }
}
