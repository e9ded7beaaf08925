/*
 * Shows every video the MediaStore lists on external storage as a grid of thumbnails and opens
 * ConversionActivity for the one tapped. onCreate starts loading an interstitial, fetches file
 * paths with getAllVideoPath, and builds one thumbnail per path into bitmapList in the same order
 * as videoTitles. It gives both to VideoAdapter, so grid position i maps to videoTitles[i]. With
 * no paths the grid is hidden and a placeholder image is shown. Taps use the static counter
 * Constants.videoItemAdCheck, shared with the rest of the app, to decide when the loaded
 * interstitial is shown.
 */
package com.norvino.reversecamera.videocompressor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.norvino.reversecamera.videocompressor.R;
import com.norvino.reversecamera.videocompressor.adapters.VideoAdapter;
import com.norvino.reversecamera.videocompressor.ads.AdIntegration;
import com.norvino.reversecamera.videocompressor.classes.Constants;
import com.norvino.reversecamera.videocompressor.classes.InterstialClass;

import java.util.ArrayList;

public class VideoItemsActivity extends AdIntegration {
    private static final String LOG_TAG = "ads";
    FrameLayout Adlayout;
    ArrayList<Bitmap> bitmapList;
    ImageView iv_nofilefound;
    GridView mGridview;
    String[] videoTitles;
    Activity mActivity;
    Toolbar mToolbar;
    InterstialClass mInterstialClass;
    private int timerValue = 3000;
    private int networkRefreshTime = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_items);

        // The ad starts loading here so it may be ready by the first tap; the click handler
        // reaches it through getAd.
        mInterstialClass = new InterstialClass();
        mInterstialClass.showAdd(VideoItemsActivity.this);

        mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mActivity = this;

        bitmapList = new ArrayList<>();
        iv_nofilefound = (ImageView) findViewById(R.id.iv_nofilefound);
        mGridview = (GridView) findViewById(R.id.mGridview);

        try {
            if (getAllVideoPath(mActivity).length > 0) {
                videoTitles = getAllVideoPath(mActivity);
                for (int i = 0; i < videoTitles.length; i++) {
                    // createVideoThumbnail returns null for a file it cannot decode; the null is
                    // still added so bitmapList stays index-aligned with videoTitles.
                    Bitmap mbitmap =
                            ThumbnailUtils.createVideoThumbnail(videoTitles[i],
                                    MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmapList.add(mbitmap);
                }
                VideoAdapter adapter = new VideoAdapter(mActivity, videoTitles, bitmapList);
                mGridview.setAdapter(adapter);
                mGridview.setVisibility(View.VISIBLE);
                iv_nofilefound.setVisibility(View.GONE);
            } else {
                mGridview.setVisibility(View.GONE);
                iv_nofilefound.setVisibility(View.VISIBLE);
                Adlayout.setBackgroundColor(Color.parseColor("#ECECEC"));
            }
        } catch (Exception e) {
        }

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntent;

                mIntent = new Intent(VideoItemsActivity.this, ConversionActivity.class);

                // The extra carries the raw file path from the DATA column, not a content URI.
                mIntent.putExtra("video_uri", videoTitles[i].toString());
                startActivity(mIntent);
                // The counter starts at 0, so the first tap only raises it to 1 and the second tap
                // shows a loaded ad. After a show it is reset to 1 and the increment below makes
                // it 2, so the next show comes when it reaches 4, three taps later.
                if (Constants.videoItemAdCheck == 1 || Constants.videoItemAdCheck == 4) {
                    if (mInterstialClass.getAd().isLoaded()) {
                        mInterstialClass.getAd().show();
                        Constants.videoItemAdCheck = 1;
                    }
                }
                Constants.videoItemAdCheck++;
            }
        });
    }

    /**
     * Returns the DATA column, the file path, of every row in the external video table in the
     * provider's default order; a null cursor yields an empty array, never null.
     */
    private String[] getAllVideoPath(Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                null);

        ArrayList<String> pathArrList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pathArrList.add(cursor.getString(0));
            }
            cursor.close();
        }

        return pathArrList.toArray(new String[pathArrList.size()]);
    }

}
