/*
 * Lets the user pick a video from a thumbnail grid and one of three operations, then starts
 * ConversionActivity with the chosen path. onCreate starts AsyncTaskRunner, which makes the
 * thumbnails off the main thread from Constants.videopathsarray and fills the grid in
 * onPostExecute. A tap opens a choice dialog; the chosen index plus one goes into the static
 * mSelectedOption, which ConvertedVideosActivity also reads. The drawer sets the same field before
 * opening ConvertedVideosActivity. checkPermission together with getAllVideoPath offers a second
 * way to fill the grid, querying MediaStore directly after a Dexter permission request.
 */
package com.norvino.reversecamera.videocompressor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvino.reversecamera.videocompressor.R;
import com.norvino.reversecamera.videocompressor.adapters.VideoAdapter;
import com.norvino.reversecamera.videocompressor.classes.Constants;
import com.norvino.reversecamera.videocompressor.classes.InterstialClass;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{
    GridView mGridview;
    Activity mActivity;
    ArrayList<Bitmap> bitmapList;
    String[] videoTitles;
    /**
     * Value 3 is set for Compress, both from the dialog and from the drawer;
     * ConvertedVideosActivity reads this field in onCreate.
     */
    public static int mSelectedOption = 0; // 0 -> default case, 1- > for Reverse 2-> For Slow motion
    ImageView iv_nofilefound;

    InterstialClass mInterstialClass;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The ad helper is created before any handler is set up, because the dialog and drawer
        // handlers call getAd on it.
        mInterstialClass = new InterstialClass();
        mInterstialClass.showAdd(this);
        mActivity = this;
        bitmapList = new ArrayList<>();
        iv_nofilefound = (ImageView) findViewById(R.id.iv_nofilefound);
        mGridview = (GridView) findViewById(R.id.mGridview);

        // Loading starts before the drawer is set up; the grid only gets its adapter later in
        // onPostExecute.
        AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.execute();

        initiateNavigationDrawer();
        navigationView.setNavigationItemSelectedListener(this);

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l)
            {

                // A new single-choice dialog is built on every tap, listing the three operations
                // in a fixed order.
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);
                builderSingle.setIcon(R.mipmap.ic_launcher);
                builderSingle.setTitle("Select the Option:-");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("Reverse Video");
                arrayAdapter.add("Slow Motion Video");
                arrayAdapter.add("Compress Video");


                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // which is zero-based, so Reverse 0 gives 1, Slow Motion 1 gives 2 and
                        // Compress 2 gives 3.
                        mSelectedOption = which + 1;
                        Intent intent = new Intent(MainActivity.this, ConversionActivity.class);
                        // position indexes videoTitles, the same array given to the adapter, so
                        // the tapped cell's path is passed on.
                        intent.putExtra("video_uri", videoTitles[position].toString());
                        startActivity(intent);
                        // Shared counter: when it is 1 or 4 and an ad is loaded, the ad shows and
                        // the counter resets to 1, then the increment makes it 2; e.g. taps move
                        // it 2→3→4, and at 4 the ad shows again, so an ad appears every third
                        // choice while one is loaded.
                        if (Constants.videoItemAdCheck == 1 || Constants.videoItemAdCheck == 4)
                        {
                            if (mInterstialClass.getAd().isLoaded())
                            {
                                mInterstialClass.getAd().show();
                                Constants.videoItemAdCheck = 1;

                            }
                        }

                        Constants.videoItemAdCheck++;
                    }
                });
                builderSingle.show();


            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    private void checkPermission()
    {
        // Asks for both storage permissions; onPermissionsChecked lists videos without reading the
        // report.
        Dexter
                .withActivity(this)
                .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        try
                        {
                            // getAllVideoPath is queried twice, once for the emptiness check and
                            // again for the stored array.
                            if (getAllVideoPath(mActivity).length > 0)
                            {
                                videoTitles = getAllVideoPath(mActivity);
                                for (int index = 0; index < videoTitles.length; index++)
                                {
                                    // Thumbnails are appended to bitmapList, the same list
                                    // AsyncTaskRunner fills, so both runs add to one list.
                                    Bitmap mbitmap = ThumbnailUtils.createVideoThumbnail(videoTitles[index], MediaStore.Video.Thumbnails.MINI_KIND);
                                    bitmapList.add(mbitmap);

                                }
                                VideoAdapter adapter = new VideoAdapter(mActivity, videoTitles, bitmapList);
                                mGridview.setAdapter(adapter);
                                mGridview.setVisibility(View.VISIBLE);
                                iv_nofilefound.setVisibility(View.GONE);
                            } else
                            {
                                mGridview.setVisibility(View.GONE);
                                iv_nofilefound.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e)
                        {
                            // Any exception from the query or the thumbnails is shown as its text
                            // in a toast.
                            Toast.makeText(mActivity, "" + e, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken)
                    {

                    }

                }).check();
    }

    /**
     * Collects the DATA column of every row in the external video table; a null cursor gives an
     * empty array.
     */
    static String[] getAllVideoPath(Context context)
    {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String projection[] = {MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        ArrayList<String> pathArrList = new ArrayList<>();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {

                // Column 0 is DATA, since the projection holds only that column.
                pathArrList.add(cursor.getString(0));
            }
            cursor.close();
        }
        // The result is never null; with no rows it is an empty array.
        return pathArrList.toArray(new String[pathArrList.size()]);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {

        // Home only closes the drawer, since this is the home screen.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        switch (id)
        {
            case R.id.nav_home:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;


            case R.id.nav_reverse_videos:
                // The option is set before starting ConvertedVideosActivity, so its onCreate sees
                // the new value.
                mSelectedOption = 1;
                startActivity(new Intent(MainActivity.this, ConvertedVideosActivity.class));
                // An interstitial shows over the new screen only if one is already loaded; none is
                // requested here.
                if (mInterstialClass.getAd().isLoaded())
                {
                    mInterstialClass.getAd().show();
                }

                break;

            case R.id.nav_slow_videos:
                mSelectedOption = 2;
                startActivity(new Intent(MainActivity.this, ConvertedVideosActivity.class));
                if (mInterstialClass.getAd().isLoaded())
                {
                    mInterstialClass.getAd().show();
                }
                break;

            case R.id.nav_compressed_videos:
                mSelectedOption = 3;
                startActivity(new Intent(MainActivity.this, ConvertedVideosActivity.class));
                if (mInterstialClass.getAd().isLoaded())
                {
                    mInterstialClass.getAd().show();
                }
                break;

            case R.id.nav_more_apps:
                String storeURL = getResources().getString(R.string.store_url);
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(storeURL));
                startActivity(mIntent);
                break;

            case R.id.nav_privacy_policy:
                String url = getResources().getString(R.string.privacy_policy_link);
                Intent mIntent1 = new Intent(Intent.ACTION_VIEW);
                mIntent1.setData(Uri.parse(url));
                startActivity(mIntent1);
                break;
            case R.id.nav_exit:

                // The task is sent back and the process killed; System.exit runs only if the kill
                // has not yet ended it.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;


        }
        return true;
    }

    /**
     * Runs in the AsyncTask order: onPreExecute shows the dialog on the UI thread, doInBackground
     * makes thumbnails, and onPostExecute sets the adapter and then dismisses the dialog.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String>
    {
        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params)
        {
            // onProgressUpdate is empty, so this has no visible effect; the dialog text comes from
            // onPreExecute.
            publishProgress("Loading Videos..."); // Calls onProgressUpdate()
            // Paths come from Constants.videopathsarray, set elsewhere; a null or empty array
            // shows the no-file image.
            if (Constants.videopathsarray != null && Constants.videopathsarray.length > 0)
            {
                // videoTitles is written on the background thread and read in onPostExecute after
                // the task finishes.
                videoTitles = Constants.videopathsarray;
                for (int index = 0; index < videoTitles.length; index++)
                {
                    Bitmap mbitmap = ThumbnailUtils.createVideoThumbnail(videoTitles[index], MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmapList.add(mbitmap);

                }


            } else
            {
                // Views may only be changed on the UI thread, so the visibility switch is posted
                // there.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mGridview.setVisibility(View.GONE);
                        iv_nofilefound.setVisibility(View.VISIBLE);
                    }
                });
            }

            // resp is never assigned in this class, so the result passed to onPostExecute is null.
            return resp;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (videoTitles != null)
            {
                // At least one path and one bitmap are needed; otherwise the grid is left as it
                // was.
                if (videoTitles.length > 0 && bitmapList.size() > 0)
                {

                    VideoAdapter adapter = new VideoAdapter(mActivity, videoTitles, bitmapList);
                    mGridview.setAdapter(adapter);
                    mGridview.setVisibility(View.VISIBLE);
                    iv_nofilefound.setVisibility(View.GONE);

                }
            }

            // The dialog is dismissed in every case, whether or not the grid was filled.
            dismissProgressDialog();
        }


        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(MainActivity.this, "Reverse Camera", "Loading Videos");
        }


        @Override
        protected void onProgressUpdate(String... text)
        {

        }

        private void dismissProgressDialog()
        {
            // Both checks let this run safely when the dialog was never shown or is already gone.
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
