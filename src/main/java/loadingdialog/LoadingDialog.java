/*
 * Shows and hides one app-wide loading dialog that users cannot cancel, with an animated indicator
 * and a message. Callers use the static showLoading and dismissLoading methods, which post their
 * work to the owning Activity's UI thread. showLoading reuses the shared instance unless its owner
 * Activity is destroyed, in which case it builds a new one. The dialog keeps the navigation bar
 * hidden by reapplying full-screen flags whenever system UI visibility changes.
 */
package loadingdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.galrilio.sketch.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

    /**
     * Holds the one dialog for the whole app; it keeps the Activity it was built with, and is built
     * again once that Activity is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile LoadingDialog currentInstance = null;

    private AVLoadingIndicatorView avi;
    private TextView messagetv;

    public static synchronized void showLoading(final Context context, final String msg) {
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        final Activity activity = (Activity) context;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The owner Activity is set right after construction below, so getOwnerActivity is
                // not null for an instance made here.
                if (currentInstance == null || currentInstance.getOwnerActivity().isDestroyed()) {
                    currentInstance = new LoadingDialog(activity);
                    currentInstance.setOwnerActivity(activity);
                }
                currentInstance.show(msg);

            }
        });
    }

    public static synchronized void showLoading(final Context context, int msgRes) {
        // Resolves the resource text first, then takes the same path as the String overload.
        String msg = context.getResources().getString(msgRes);
        showLoading(context, msg);
    }

    /**
     * Like showLoading, the dismissal runs on the UI thread.
     */
    public static void dismissLoading() {
        // Reads the shared field once so the null check and the dismissal act on the same dialog.
        final LoadingDialog dialog = currentInstance;
        if (dialog != null) {
            dialog.getOwnerActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * False when no dialog has been built yet.
     */
    public static boolean isShowingLoading(){
        if(currentInstance!=null){
            return currentInstance.isShowing();
        }
        return false;
    }


    private LoadingDialog(Context context) {
        super(context);


        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system bars reappear, for example after a user swipe, the flags are set
        // again; KitKat and later use sticky immersive mode, and older versions fall back to low
        // profile.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                } else {
                    uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
                decorView.setSystemUiVisibility(uiOptions);
            }
        });

        setContentView(R.layout.loading_dialog);
        avi = findViewById(R.id.loading_dialog_avi);
        messagetv = findViewById(R.id.loading_dialog_message);
        // Neither the back key nor an outside touch closes it, so only dismiss or dismissLoading
        // hides it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


    public void show(String msg) {
        show();
        messagetv.setText(msg);
    }

    @Override
    public void show() {
        super.show();
        avi.smoothToShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        avi.smoothToHide();
        // Cleared so a later show() without a message does not display the old text.
        messagetv.setText("");
    }
}
