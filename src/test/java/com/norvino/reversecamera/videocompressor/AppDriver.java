package com.norvino.reversecamera.videocompressor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.karumi.dexter.DexterActivity;
import com.norvino.reversecamera.videocompressor.activities.MainActivity;
import com.norvino.reversecamera.videocompressor.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Plays the phone's part in starting the app: the tests and StartApp go through it. */
public final class AppDriver {

    /**
     * Grants storage, puts the videos into MediaStore, which files each under a unique name in the phone's
     * Movies folder (a file that exists here is copied there), runs the launcher and Dexter; returns the
     * loaded home screen.
     */
    public static MainActivity start(String... videos) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted beforehand, so Dexter's check finds both permissions held and reports them
        // granted without prompting.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String video : videos) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(video).getName());
            Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // DATA holds the path that MediaStore chose, so the copy lands where the app's video
            // loader looks.
            try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                File data = new File(cursor.getString(0));
                // A name with no real file only creates the MediaStore entry. That entry still
                // shows on the home grid.
                if (new File(video).exists()) {
                    data.getParentFile().mkdirs();
                    Files.copy(new File(video).toPath(), data.toPath());
                }
            }
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        // SplashActivity's Dexter check starts DexterActivity. Building it from that intent runs
        // the check, and idling delivers the result that starts MainActivity.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The home screen's dialog is taken to close once the video load has finished.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** Runs the main looper while background work (the video loader, ffmpeg) goes on, for up to a minute. */
    public static void idleUntil(BooleanSupplier done) {
        // 600 rounds of 100 ms make the minute. A condition that is already true returns at once.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue("timed out", done.getAsBoolean());
    }
}
