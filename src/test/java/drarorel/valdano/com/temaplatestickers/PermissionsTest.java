/*
 * Tests the static permission helpers on PLApplication against a home-screen StickerActivity that
 * is started fresh for each test. Each check returns whether the permission is already granted.
 * When it is not, the helper shows a toast and asks for the permission with its own request code,
 * or it skips the request when a rationale is due. Permissions are granted on the application's
 * shadow, so later checks on any activity see them.
 */
package drarorel.valdano.com.temaplatestickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import drarorel.valdano.com.temaplatestickers.View.StickerActivity;
import drarorel.valdano.com.temaplatestickers.View.StickerActivityTest;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own started activity.
     */
    final StickerActivity activity = StickerActivityTest.startHome();

    static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void theFragmentManagerIsTheCurrentActivitys() {
        // assertSame shows that PLApplication holds the very manager of the newest activity, not a
        // copy or an older one.
        assertSame(activity.getFragmentManager(), PLApplication.getFragmentManager());
    }

    @Test
    public void writeStorageIsAskedWith100UnlessARationaleIsDue() {
        // With nothing granted, the check returns false and starts a request, which is recorded on
        // this activity's shadow.
        assertFalse(PLApplication.checkForWriteExternalStoragePermissions(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(activity.getString(R.string.storage_needed_perms), ShadowToast.getTextOfLatestToast());

        // A second activity has an empty request record, so the null check below can only be
        // caused by the rationale flag.
        StickerActivity other = StickerActivityTest.startHome();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertFalse(PLApplication.checkForWriteExternalStoragePermissions(other));
        // When a rationale is due, the helper returns false without asking.
        assertNull(shadowOf(other).getLastRequestedPermission());

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, the same check returns true.
        assertTrue(PLApplication.checkForWriteExternalStoragePermissions(other));
    }

    @Test
    public void readStorageIsAskedWith101() {
        assertFalse(PLApplication.checkForReadExternalStoragePermissions(activity));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The grant comes before the new activity is started, so the null below shows that no
        // request is made once permission is held.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        StickerActivity other = StickerActivityTest.startHome();
        assertTrue(PLApplication.checkForReadExternalStoragePermissions(other));
        assertNull(shadowOf(other).getLastRequestedPermission());
    }

    @Test
    public void cameraAsksForCameraAndStorageWith102AndAnswersForTheCamera() {
        // Only the camera is granted here, and write storage is left ungranted.
        grant(Manifest.permission.CAMERA);

        // The result follows the camera permission alone, yet a request for camera and write
        // storage is still made with code 102 and a toast is shown.
        assertTrue(PLApplication.checkForCameraPermissions(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(activity.getString(R.string.storage_needed_perms_camera), ShadowToast.getTextOfLatestToast());
    }
}
