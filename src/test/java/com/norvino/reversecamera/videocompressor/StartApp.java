package com.norvino.reversecamera.videocompressor;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norvino.reversecamera.videocompressor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not one of the tests: Robolectric plays the phone. The videos named by -Dvideos
 * (comma-separated) go into MediaStore, the launcher and Dexter run, and what the home grid shows is printed.
 * mvn -q test -Dtest=StartApp -Dvideos=first.mp4,second.mp4
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dvideos no videos are added. An empty string is not split, since "".split(",")
        // would give one empty name.
        String videos = System.getProperty("videos", "");
        MainActivity main = AppDriver.start(videos.isEmpty() ? new String[0] : videos.split(","));
        GridView grid = main.findViewById(R.id.mGridview);
        // When the no-file image shows, no grid items are printed.
        if (main.findViewById(R.id.iv_nofilefound).getVisibility() == View.VISIBLE) {
            System.out.println("Home: no file found");
            return;
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            System.out.println("Home: " + ((TextView) item.findViewById(R.id.tv_title)).getText());
        }
    }
}
