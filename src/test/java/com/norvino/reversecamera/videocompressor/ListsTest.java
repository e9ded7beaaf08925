/*
 * Checks the screens reached from the drawer and the item grids. The drawer's list items open
 * ConvertedVideosActivity and set MainActivity.mSelectedOption; other items open the home screen
 * or links. The converted list reads the folder chosen by that option and opens a file as a
 * content URI. An empty folder shows the no-file image, and a refused read permission shows a
 * toast. A tap on VideoItemsActivity's grid opens ConversionActivity.
 */
package com.norvino.reversecamera.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.TextView;

import com.norvino.reversecamera.videocompressor.activities.ConversionActivity;
import com.norvino.reversecamera.videocompressor.activities.ConvertedVideosActivity;
import com.norvino.reversecamera.videocompressor.activities.MainActivity;
import com.norvino.reversecamera.videocompressor.activities.VideoItemsActivity;
import com.norvino.reversecamera.videocompressor.classes.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Fires a drawer menu item as if tapped and returns the intent it started, or null if none.
     */
    private static Intent select(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Grants read access first, so the activity goes straight to listing the folder for the given
     * option.
     */
    private static ConvertedVideosActivity converted(int option) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity.mSelectedOption = option;
        return Robolectric.buildActivity(ConvertedVideosActivity.class).setup().get();
    }

    @Test
    public void drawerOpensTheListsAndTheLinksOnBothScreens() throws Exception {
        MainActivity main = AppDriver.start();
        int[] lists = {R.id.nav_reverse_videos, R.id.nav_slow_videos, R.id.nav_compressed_videos};
        Intent list = null;
        // List items in drawer order set option 1, 2 and 3, the same numbering ConversionActivity
        // uses for its folders.
        for (int i = 0; i < lists.length; i++) {
            list = select(main, lists[i]);
            assertEquals(ConvertedVideosActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i + 1, MainActivity.mSelectedOption);
        }
        // Built from the last intent, the compressed list, to check that its own drawer works the
        // same way.
        ConvertedVideosActivity converted = Robolectric.buildActivity(ConvertedVideosActivity.class, list).setup().get();
        assertEquals(ConvertedVideosActivity.class.getName(), select(converted, R.id.nav_reverse_videos).getComponent().getClassName());
        assertEquals(1, MainActivity.mSelectedOption);
        assertEquals(MainActivity.class.getName(), select(converted, R.id.nav_home).getComponent().getClassName());
        // On both screens, more apps and privacy policy open ACTION_VIEW on the URLs held in
        // string resources.
        for (Activity activity : new Activity[]{main, converted}) {
            Intent store = select(activity, R.id.nav_more_apps);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse(activity.getString(R.string.store_url)), store.getData());
            assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_link)), select(activity, R.id.nav_privacy_policy).getData());
        }
    }

    @Test
    public void convertedListShowsTheFolderAndOpensAFile() throws Exception {
        // The file goes into the reverse folder before the activity starts, so option 1 lists it.
        File folder = new File(Environment.getExternalStorageDirectory(), Constants.VideoEditor + Constants.rootPath_reverse);
        folder.mkdirs();
        new File(folder, "clip_1.mp4").createNewFile();
        ConvertedVideosActivity activity = converted(1);
        assertEquals("Reverse Videos", ((Toolbar) activity.findViewById(R.id.mToolbar)).getTitle());
        GridView grid = activity.findViewById(R.id.gv_storedItems);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("clip_1.mp4", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_title)).getText().toString());

        // Registers the mp4 type, so the type the activity finds for the file's extension is
        // video/mp4.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        // The file is handed to the viewer as a content URI under the app's provider rather than
        // as a file path.
        assertEquals("content://com.norvino.reversecamera.videocompressor.provider/external_files/VideoEditor/ReverseCamera/clip_1.mp4",
                view.getData().toString());
    }

    @Test
    public void anEmptyFolderShowsTheNoFileImage() {
        // Option 2 reads the slow-motion folder, which nothing created, so the grid is hidden and
        // the no-file image shows.
        ConvertedVideosActivity activity = converted(2);
        assertEquals("Slow motion Videos", ((Toolbar) activity.findViewById(R.id.mToolbar)).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.gv_storedItems).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nofilefound).getVisibility());
    }

    @Test
    public void aRefusedReadPermissionIsToasted() {
        MainActivity.mSelectedOption = 3;
        // No permission is granted here, so the activity requests read access; the denial below
        // must produce the toast.
        ConvertedVideosActivity activity = Robolectric.buildActivity(ConvertedVideosActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoItemsTapOpensTheConversion() throws Exception {
        AppDriver.start("holiday.mp4");
        // AppDriver filled Constants.videopathsarray through the launcher, and the grid shows that
        // array.
        VideoItemsActivity items = Robolectric.buildActivity(VideoItemsActivity.class).setup().get();
        ((GridView) items.findViewById(R.id.mGridview)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(items).getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped path reaches ConversionActivity as the "video_uri" extra, the key its
        // onCreate reads.
        assertEquals(Constants.videopathsarray[0], intent.getStringExtra("video_uri"));
    }
}
