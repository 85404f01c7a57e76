/*
 * A full-screen dialog shown at start-up that can be given a background colour, a text colour, a
 * percent and a random tip, and can hide its text. showSplash creates the dialog and stores it in
 * a static field, and currentSplash hands that instance to callers. dismissSplash clears the
 * field, so callers get null afterwards and must check for it before use.
 */
package game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrilio.sketch.R;

import java.util.Random;

/**
 * The start-up splash over the engine's view: a background colour, the loading percent and a
 * tip. The script drives it through JSBridge until hideSplash.
 */
public class SplashDialog extends Dialog {

    /**
     * Set by showSplash and cleared by dismissSplash.
     */
    private static SplashDialog currentSplash = null;

    private View root;
    private TextView percenttv;
    private TextView tiptv;

    /**
     * Null before the splash is shown and once it is dismissed.
     */
    public static SplashDialog currentSplash() {
        return currentSplash;
    }

    public static void showSplash(Activity activity) {
        currentSplash = new SplashDialog(activity);
        currentSplash.show();
    }

    private SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash_dialog);
        root = findViewById(R.id.splash_dialog_root);
        percenttv = findViewById(R.id.splash_dialog_percent);
        tiptv = findViewById(R.id.splash_dialog_tip);
        // Only the script closes it, through dismissSplash.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void dismissSplash() {
        dismiss();
        // Cleared after dismiss so that currentSplash() reports null and later callers find no
        // splash.
        currentSplash = null;
    }

    public void setFontColor(int color) {
        percenttv.setTextColor(color);
        tiptv.setTextColor(color);
    }

    /**
     * Shows one tip of the array, picked at random.
     */
    public void setTips(String[] tips) {
        if (tips.length > 0) {
            // nextInt(length) gives an index from 0 to length-1. An empty array leaves the
            // previous tip text in place.
            tiptv.setText(tips[new Random().nextInt(tips.length)]);
        }
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        // For example, 42 shows as "42%". The value is not clamped to 0–100.
        percenttv.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        percenttv.setVisibility(visibility);
        tiptv.setVisibility(visibility);
    }
}
