/*
 * Robolectric tests of JSBridge.GetIDFA, the device id kept both in preferences and in a file on
 * external storage. With storage granted, the id is written to both places and read back. Without
 * it, the first call asks for the permission and returns null; the answer, relayed by AppActivity,
 * then reruns the lookup with or without the file.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest extends AppTestBase {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The same name serves as the preference key, as GetLocalStorage("JL_GAME.idfa") shows below.
     */
    private final File idFile = new File(Environment.getExternalStorageDirectory(), "JL_GAME.idfa");

    private String storedFile() throws Exception {
        return new String(Files.readAllBytes(idFile.toPath()), "UTF-8");
    }

    @Test
    public void grantedStorageGivesOneIdKeptInPreferencesAndTheFile() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        String id = JSBridge.GetIDFA();
        idle();
        assertTrue(id.startsWith("an-"));
        assertTrue(scripts().contains("\"NATIVE_GET_IDFA\", '{\\\"idfa\\\":\\\"" + id + "\\\"}'"));
        assertEquals(id, JSBridge.GetLocalStorage("JL_GAME.idfa"));
        assertEquals(id, storedFile());
        // A second call returns the same id instead of generating a new one.
        assertEquals(id, JSBridge.GetIDFA());

        // With the preferences cleared the file still holds the id.
        JSBridge.ClearLocalStorage();
        assertEquals(id, JSBridge.GetIDFA());
    }

    @Test
    public void grantingTheAskedPermissionRerunsTheLookup() throws Exception {
        // Nothing is granted in this test, so the call asks for storage and gives null until the
        // answer comes.
        assertNull(JSBridge.GetIDFA());
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(JSBridge.IsNeedRegainIDFA());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Called by hand here, as Android would call it after the player answers.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        String id = JSBridge.GetLocalStorage("JL_GAME.idfa");
        assertFalse(JSBridge.IsNeedRegainIDFA());
        // The script was told the new id.
        assertTrue(scripts().contains(id));
        assertEquals(id, storedFile());
    }

    @Test
    public void denyingThePermissionKeepsTheIdInPreferencesOnly() {
        idFile.delete();
        assertNull(JSBridge.GetIDFA());
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        String id = JSBridge.GetLocalStorage("JL_GAME.idfa");
        assertTrue(id.startsWith("an-"));
        assertTrue(scripts().contains(id));
        assertFalse(idFile.exists());
        // Refused once, later lookups no longer ask.
        assertEquals(id, JSBridge.GetIDFA());
    }
}
