/*
 * Looks up a key in the application's manifest meta-data through the package manager, using
 * AppActivity's context, and returns it as text or a boolean. A missing bundle, key or package
 * gives null inside, which the public getters turn into "" or false.
 */
package metadata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.javascript.AppActivity;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetadataUtil {

    private static Object get(String key) {
        Context context = AppActivity.getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The value as a string, "" when absent. aapt stores numbers and booleans typed, so they are
     * turned back into text.
     */
    public static String getString(String key) {
        Object value = get(key);
        return value == null ? "" : value.toString();
    }

    /** False when absent. */
    public static boolean getBoolean(String key) {
        // Boolean.parseBoolean is true only for "true", ignoring case, so "" and any other text
        // give false.
        return Boolean.parseBoolean(getString(key));
    }
}
