/*
 * Runs prepareStorage under Robolectric in three storage states and checks only the private folder
 * under the external storage root. Removed storage leaves the folder absent. Mounted storage drops
 * a top-level .nomedia and leaves one in Android/data. A root already inside the folder gets no
 * nested copy.
 */
package soldevo;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.*;

/**
 * On SDK 35 Environment's current user holds no File[] fields, so prepareStorage records no
 * redirect there; its folder setup is tested instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageRedirectorTest {

    @Test
    public void prepareStorageSetsUpPrivateFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, StorageRedirector.getFolderName());
        // With storage reported removed, prepareStorage still returns true but must create
        // nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(StorageRedirector.prepareStorage());
        assertFalse(folder.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mkdirs returns true only when the folder was missing, so this also confirms the first
        // call created nothing.
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, ".nomedia").createNewFile());
        assertTrue(StorageRedirector.prepareStorage());
        assertFalse(new File(folder, ".nomedia").exists());
        assertTrue(new File(folder, "Android/data/.nomedia").isFile());

        // a storage root already inside the private folder is not nested again
        ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
        assertTrue(StorageRedirector.prepareStorage());
        // folder/folderName is the path a second nesting would produce.
        assertFalse(new File(folder, StorageRedirector.getFolderName()).exists());
    }
}
