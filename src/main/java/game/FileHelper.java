/*
 * Reads and writes UTF-8 text files under the external storage root, and checks or requests the
 * write-storage permission those writes need. verifyStoragePermissions is static and works on any
 * Activity. The read and write methods need an instance and resolve the name against the same
 * directory, so the file writeExternal writes is the one readExternal later finds.
 */
package game;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files in external storage, which outlive a reinstall, and the permission to write them.
 */
public class FileHelper {

    /**
     * Request code sent with the permission request; Android hands it back as requestCode in the
     * result callback.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * True when the storage permission is granted. Otherwise asks for it and returns false; the
     * answer comes to AppActivity.onRequestPermissionsResult.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        return false;
    }

    /**
     * The file's text, "" when there is no such file.
     */
    public String readExternal(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        if (!file.exists()) {
            return "";
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public void writeExternal(String name, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Files.write with no options creates the file or truncates an existing one, so the old
        // text is replaced rather than appended to.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
