/*
 * Checks the launch from the splash screen: found videos fill the home grid, no videos show the
 * no-file image, a storage refusal opens nothing, and a home screen built without the splash copes
 * with an empty video list. Most cases go through AppDriver, which grants storage and plays both
 * the splash and Dexter.
 */
package com.norvino.reversecamera.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.norvino.reversecamera.videocompressor.activities.MainActivity;
import com.norvino.reversecamera.videocompressor.activities.SplashActivity;
import com.norvino.reversecamera.videocompressor.classes.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheDeviceVideosOnTheHomeGrid() throws Exception {
        MainActivity main = AppDriver.start("first.mp4", "second.mp4");
        GridView grid = main.findViewById(R.id.mGridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_nofilefound).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        // MediaStore may store the file under a changed unique name, so only the start of the
        // title is checked.
        assertTrue(((TextView) item.findViewById(R.id.tv_title)).getText().toString().startsWith("second"));
    }

    @Test
    public void withoutVideosTheNoFileImageShows() throws Exception {
        // With no videos the grid is hidden and the no-file image shows instead.
        MainActivity main = AppDriver.start();
        assertEquals(View.GONE, main.findViewById(R.id.mGridview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_nofilefound).getVisibility());
    }

    @Test
    public void refusedStorageOpensNoHome() throws Exception {
        // Runs the splash and Dexter by hand without granting anything, so the permission request
        // stays open.
        Robolectric.buildActivity(SplashActivity.class).setup();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Clears the intents started so far, so the null check below sees only what follows the
        // refusal.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Lets Dexter pass the result on to the splash's listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        // No MainActivity was started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeRestoredWithoutTheLauncherShowsNoFile() throws Exception {
        // Stands for a home screen restored without the splash ever running, so the array was
        // never filled.
        Constants.videopathsarray = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home screen's loading dialog to close before checking the view.
        AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_nofilefound).getVisibility());
    }
}
