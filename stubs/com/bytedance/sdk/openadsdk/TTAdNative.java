/*
 * Part of the stand-in for the ad SDK, which is not rebuilt here: loads answer on the main looper,
 * videos play through at once, and express ads render as a plain view. See TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        load("loadRewardVideoAd", slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                // Cached follows the load at once here, where the SDK reports it only after the
                // video has finished downloading.
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        load("loadFullScreenVideoAd", slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd("loadBannerExpressAd", slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd("loadInteractionExpressAd", slot, listener);
    }

    private void loadExpressAd(String call, final AdSlot slot, final NativeExpressAdListener listener) {
        load(call, slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            }
        });
    }

    /** Answers on the main looper: an empty code id gets onError, any other the ad. */
    private void load(String call, AdSlot slot, final CommonListener listener, Runnable answer) {
        Log.d(TTAdSdk.TAG, call + " " + slot.codeId);
        if (TextUtils.isEmpty(slot.codeId)) {
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onError(40006, "code id is empty");
                }
            };
        }
        handler.post(answer);
    }
}
