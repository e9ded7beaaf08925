package com.norvino.reversecamera.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norvino.reversecamera.videocompressor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(((TextView) item.findViewById(R.id.tv_title)).getText().toString().startsWith("second"));
    }

    @Test
    public void withoutVideosTheNoFileImageShows() throws Exception {
        MainActivity main = AppDriver.start();
        assertEquals(View.GONE, main.findViewById(R.id.mGridview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_nofilefound).getVisibility());
    }
}
