/*
 * Part of the stand-in for the ad SDK, which is not rebuilt here: loads answer on the main looper,
 * videos play through at once, and express ads render as a plain view. See TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private AdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This only logs, so a banner here never rotates.
     */
    public void setSlideIntervalTime(int intervalTime) {
        Log.d(TTAdSdk.TAG, "setSlideIntervalTime " + intervalTime);
    }

    /** A landing-page ad: never a download (type 4). */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Renders a plain view of the slot's express size (dp); it counts as shown once in a window. */
    public void render() {
        Log.d(TTAdSdk.TAG, "render " + slot.codeId);
        float density = context.getResources().getDisplayMetrics().density;
        view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (slot.expressViewWidth * density), (int) (slot.expressViewHeight * density)));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Success is reported before render returns, where the SDK renders and answers later.
        listener.onRenderSuccess(view, slot.expressViewWidth, slot.expressViewHeight);
    }

    public void destroy() {
        Log.d(TTAdSdk.TAG, "destroy " + slot.codeId);
        listener = null;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
