/*
 * Shows the videos of one output folder as a grid of thumbnails and opens a tapped video in
 * another app. The folder is chosen by the static MainActivity.mSelectedOption (1, 2 or 3).
 * onCreate sets the title and views, then checkReadPermission either asks for read storage
 * permission or goes straight to browseTo. onRequestPermissionsResult repeats that folder choice
 * once the permission is granted. browseTo creates the folder if it is absent and passes its
 * listing to fill, which builds savedList and bitmapList side by side for the adapter. The drawer
 * entries change mSelectedOption and restart this activity with its own intent to switch folders.
 */
package com.norvino.reversecamera.videocompressor.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvino.reversecamera.videocompressor.R;
import com.norvino.reversecamera.videocompressor.adapters.CompressedVideoAdapter;
import com.norvino.reversecamera.videocompressor.classes.Constants;
import com.norvino.reversecamera.videocompressor.classes.HolderClass;

import java.io.File;
import java.util.ArrayList;

public class ConvertedVideosActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static int READ_STORAGE_PERMISSION = 123;
    Toolbar mToolbar;


    private static final String LOG_TAG = "ads";

    File mFile;
    String externalRootDir;
    ArrayList<Bitmap> bitmapList;
    ArrayList<HolderClass> savedList;
    ImageView iv_nofilefound;
    /**
     * Starts at "/" and is replaced by browseTo; fill uses the length of its path to cut each file
     * name out of the full path.
     */
    private File currentDirectory = new File("/");

    LinearLayout layout_banner;

    GridView gv_storedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converted_layout);
        externalRootDir = Environment.getExternalStorageDirectory().getPath();
        // A trailing slash is ensured so that appending Constants.VideoEditor yields a separated
        // path, e.g. "/storage/x" becomes "/storage/x/".
        if (!externalRootDir.endsWith("/"))
        {
            externalRootDir = externalRootDir + "/";
        }
        layout_banner = (LinearLayout) findViewById(R.id.layout_banner);
        super.showAdd(this,layout_banner);
        mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        initiateNavigationDrawer();
        navigationView.setNavigationItemSelectedListener(this);

        // The title follows the shared option; any other value, such as the default 0, leaves the
        // layout's own title.
        if (MainActivity.mSelectedOption == 1)
        {
            mToolbar.setTitle("Reverse Videos");
        } else if (MainActivity.mSelectedOption == 2)
        {
            mToolbar.setTitle("Slow motion Videos");
        } else if (MainActivity.mSelectedOption == 3)
        {
            mToolbar.setTitle("Compressed Videos");
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Filled in step by fill, so bitmap i always belongs to savedList item i, as the adapter
        // and the click handler expect.
        bitmapList = new ArrayList<Bitmap>();
        savedList = new ArrayList<HolderClass>();
        iv_nofilefound = (ImageView) findViewById(R.id.iv_nofilefound);
        gv_storedItems = (GridView) findViewById(R.id.gv_storedItems);
        // Either lists the folder now or defers listing until the permission result arrives.
        checkReadPermission();

    }


    public void checkReadPermission()
    {
        // Without the read permission it only sends the request; the listing then happens in
        // onRequestPermissionsResult.
        if ((ActivityCompat.checkSelfPermission(ConvertedVideosActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(ConvertedVideosActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
            ActivityCompat.requestPermissions(ConvertedVideosActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, ConvertedVideosActivity.READ_STORAGE_PERMISSION); // your request code
        } else
        {

            // Each option maps to a subfolder of Constants.VideoEditor under the storage root,
            // e.g. option 2 gives root + VideoEditor + "/" + rootPath_slow_vid.
            if (MainActivity.mSelectedOption == 1)
            {
                mFile = new File(externalRootDir + Constants.VideoEditor, Constants.rootPath_reverse);
            } else if (MainActivity.mSelectedOption == 2)
            {
                mFile = new File(externalRootDir + Constants.VideoEditor, Constants.rootPath_slow_vid);
            } else if (MainActivity.mSelectedOption == 3)
            {
                mFile = new File(externalRootDir + Constants.VideoEditor, Constants.rootPath_compress_vid);
            }

            // mFile stays null when the option is not 1 to 3, and then nothing is listed and the
            // grid keeps its initial state.
            if (mFile != null)
            {
                System.out.println(mFile.getAbsolutePath());
                browseTo(mFile);

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_STORAGE_PERMISSION)
        {
            // An empty result array, as when the request is cancelled, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {

                if (MainActivity.mSelectedOption == 1)
                {
                    mFile = new File(externalRootDir + Constants.VideoEditor, Constants.rootPath_reverse);
                } else if (MainActivity.mSelectedOption == 2)
                {
                    mFile = new File(externalRootDir + Constants.VideoEditor, Constants.rootPath_slow_vid);
                } else if (MainActivity.mSelectedOption == 3)
                {
                    mFile = new File(externalRootDir + Constants.VideoEditor, Constants.rootPath_compress_vid);
                }

                if (mFile != null)
                {
                    System.out.println(mFile.getAbsolutePath());
                    browseTo(mFile);

                }

            } else
            {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void browseTo(final File aDirectory)
    {
        // The result of mkdirs is not checked; if the folder still does not exist, isDirectory is
        // false and neither the grid nor the no-file image is changed.
        if (!aDirectory.exists())
        {
            aDirectory.mkdirs();
        }

        if (aDirectory.isDirectory())
        {
            this.currentDirectory = aDirectory;

            // listFiles returns null when the folder cannot be read, and fill treats that like an
            // empty folder.
            fill(aDirectory.listFiles());

        }
    }


    private void fill(File[] files)
    {

        // An empty or unreadable folder hides the grid and shows the no-file image instead.
        if (files == null || files.length == 0)
        {
            gv_storedItems.setVisibility(View.GONE);
            iv_nofilefound.setVisibility(View.VISIBLE);
        } else
        {
            try
            {
                Thread.sleep(10);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            // Index just past the folder path and its separator; e.g. folder "/sdcard/a" (9 chars)
            // gives 10, so "/sdcard/a/x.mp4" yields the title "x.mp4".
            int currentPosOfFileName = this.currentDirectory.getAbsolutePath().length() + 1;


            for (final File file : files)
            {

                // Entries whose names contain these markers are left out; if all are left out, the
                // adapter gets empty lists while the no-file image stays hidden.
                if (!file.getName().contains(".VideoSplit") && !file.getName().contains(".VideoPartsReverse"))
                {

                    HolderClass mHolder = new HolderClass();

                    int fileLength = file.getAbsolutePath().length();

                    mHolder.setTitle(file.getAbsolutePath().substring(currentPosOfFileName, fileLength));
                    mHolder.setLocalPath(file.getPath());
                    savedList.add(mHolder);
                    // Thumbnails are made one by one on the main thread; a file that yields no
                    // thumbnail adds null, which keeps both lists aligned.
                    Bitmap mbitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmapList.add(mbitmap);

                }


            }


            CompressedVideoAdapter adapter = new CompressedVideoAdapter(ConvertedVideosActivity.this, savedList, bitmapList);
            gv_storedItems.setAdapter(adapter);

            gv_storedItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {

                    // Rebuilds a File from the stored path; parsing it as a Uri and turning it
                    // back into text gives the same path string.
                    File file = new File(String.valueOf(Uri.parse(savedList.get(position).getLocalPath())));
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // The extension is the text after the last dot; with no dot, lastIndexOf
                    // returns -1 and the whole name is used, and an unknown extension gives a null
                    // type.
                    String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String type = mime.getMimeTypeFromExtension(ext);
                    Uri contentUri = null;
                    try
                    {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // From API 24, a FileProvider content URI with the authority package name
                        // + ".provider" and a one-off read grant is passed instead of a file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        { //build is higher than or equal to 24
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                            intent.setDataAndType(contentUri, type);
                        } else
                        {
                            intent.setDataAndType(Uri.fromFile(file), type);
                        }

                        // When no installed app can open the type, the exception is caught and a
                        // toast is shown instead.
                        startActivity(intent);

                    } catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(),
                                "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }


                }
            });

        }

    }

    @Override
    public boolean isNetworkConnected()
    {
        // Reports true only when there is an active network that is both connected and available.
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        // The drawer is closed first for every item; the home case closes it again.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        switch (id)
        {
            case R.id.nav_home:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Home starts a new MainActivity on top of this one rather than returning to an
                // earlier one.
                Intent intent = new Intent(ConvertedVideosActivity.this, MainActivity.class);
                startActivity(intent);
                break;


            case R.id.nav_reverse_videos:
                // Sets the option, then restarts this activity with its own intent so the new
                // instance's onCreate picks the matching folder; this instance stays on the back
                // stack.
                MainActivity.mSelectedOption = 1;
                startActivity(getIntent());
                break;

            case R.id.nav_slow_videos:
                MainActivity.mSelectedOption = 2;
                startActivity(getIntent());
                break;

            case R.id.nav_compressed_videos:
                MainActivity.mSelectedOption = 3;
                startActivity(getIntent());
                break;

            case R.id.nav_more_apps:
                // Opens the URL from a string resource in whatever app handles ACTION_VIEW; no
                // ActivityNotFoundException is caught here.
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

                // The task is sent to the background and the process is killed; System.exit is
                // only reached if the kill has not yet taken effect.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;


        }
        // Returning true marks the tapped item as handled for every id, including unknown ones.
        return true;
    }
}
