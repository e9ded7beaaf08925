/*
 * Asks for read and write storage through Dexter before the app opens. When both are granted, it
 * scans the device's videos into Constants.videopathsarray and starts MainActivity; otherwise it
 * toasts a denial. The splash finishes in either case, so it never stays behind the home screen.
 */
package com.norvino.reversecamera.videocompressor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.norvino.reversecamera.videocompressor.classes.Constants;

import java.util.List;

public class SplashActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Dexter
                .withActivity(this)
                .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        if (report.areAllPermissionsGranted())
                        {
                            // The shared array is filled here, before MainActivity starts, so the
                            // home screen can read it.
                            Constants.videopathsarray = MainActivity.getAllVideoPath(SplashActivity.this);
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        } else
                        {
                            Toast.makeText(SplashActivity.this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken)
                    {
                        // Skips any rationale screen and goes straight back to the system
                        // permission request.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }
}
