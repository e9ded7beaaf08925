/*
 * Drives each conversion end to end with real ffmpeg and ffprobe on the test machine. A test picks
 * a video in the home grid, taps an option in the dialog, and builds the ConversionActivity that
 * the tap started. Background work runs until the activity finishes. The test then checks the file
 * in the option's folder, its frames or length, and the toast. Other tests check that the dialog's
 * cancel button starts nothing and that a rotation or destroy doesn't stop a running job.
 */
package com.norvino.reversecamera.videocompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.norvino.reversecamera.videocompressor.activities.ConversionActivity;
import com.norvino.reversecamera.videocompressor.activities.MainActivity;
import com.norvino.reversecamera.videocompressor.classes.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Each option picked in the home grid's dialog, run by Debian's ffmpeg on a clip that goes from red to blue. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    /**
     * Fresh folder per test, holding the generated clip or the fake video.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File clip() throws Exception {
        File clip = new File(tmp.getRoot(), "clip.mp4");
        // One second of red, then one of blue, at 64x64. Frame-by-frame noise and near-lossless
        // mpeg4 make the file large, so compression has room to shrink it. A 2-second sine gives
        // the audio filters something to work on.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:s=64x64:d=1[a];color=blue:s=64x64:d=1[b];"
                + "[a][b]concat,noise=alls=40:allf=t[out0];sine=d=2[out1]", "-c:v", "mpeg4", "-q:v", "1", clip.getPath());
        return clip;
    }

    /**
     * Reads all of stdout before waiting, so a full pipe can't stall the process. A non-zero exit
     * fails the test. ISO-8859-1 maps each byte to one char of value 0 to 255.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        process.getInputStream().transferTo(out);
        assertEquals(0, process.waitFor());
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    /**
     * Starts the app with this one video, taps the first grid item, and returns the option dialog
     * that tap shows.
     */
    private static AlertDialog pickVideo(String video) throws Exception {
        ((GridView) AppDriver.start(video).findViewById(R.id.mGridview)).performItemClick(null, 0, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the option for the video, runs ConversionActivity to its end; returns what is in the option's folder. */
    private static File[] convert(File video, int which, String folder) throws Exception {
        // which is the dialog row, counted from 0, so the app stores it as which + 1, matching
        // FOLDERS and FILTERS.
        pickVideo(video.getPath()).getListView().performItemClick(null, which, 0);
        assertEquals(which + 1, MainActivity.mSelectedOption);
        ConversionActivity conversion = Robolectric.buildActivity(ConversionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits for finish(), which ConversionActivity calls on success and on failure alike.
        AppDriver.idleUntil(conversion::isFinishing);
        return new File(Environment.getExternalStorageDirectory(), Constants.VideoEditor + folder).listFiles();
    }

    private static double duration(File video) throws Exception {
        // ffprobe prints the container's length in seconds, alone on one line.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath()).trim());
    }

    @Test
    public void reverseStartsWithTheLastFrame() throws Exception {
        File[] out = convert(clip(), 0, Constants.rootPath_reverse);
        assertEquals(1, out.length);
        // Scales the first frame to one rgb24 pixel, so the output is three bytes: red, green,
        // blue.
        String rgb = run("ffmpeg", "-v", "error", "-i", out[0].getPath(), "-frames:v", "1", "-s", "1x1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // A reversed red-to-blue clip must open on blue: blue above 200 and red under 50.
        assertTrue("first frame is blue", rgb.charAt(2) > 200 && rgb.charAt(0) < 50);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video saved in " + out[0].getParent()));
    }

    @Test
    public void slowMotionDoublesTheLength() throws Exception {
        File[] out = convert(clip(), 1, Constants.rootPath_slow_vid);
        // setpts doubles each timestamp and atempo halves the audio speed, so 2 seconds become
        // about 4.
        assertEquals(4.0, duration(out[0]), 0.2);
    }

    @Test
    public void compressMakesASmallerFile() throws Exception {
        File clip = clip();
        File[] out = convert(clip, 2, Constants.rootPath_compress_vid);
        // The clip's heavy mpeg4 encode against libx264 at crf 30 must give a smaller file of the
        // same 2-second length.
        assertTrue(out[0].length() < clip.length());
        assertEquals(2.0, duration(out[0]), 0.2);
    }

    @Test
    public void aFileThatIsNoVideoFailsAndLeavesNothing() throws Exception {
        File text = tmp.newFile("notes.mp4");
        Files.writeString(text.toPath(), "not a video");
        File[] out = convert(text, 0, Constants.rootPath_reverse);
        // ffmpeg can't read the text. The folder exists, because onCreate made it, but the failed
        // output was deleted, so it is empty. The toast shows ffmpeg's last error line.
        assertEquals(0, out.length);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Invalid data found"));
    }

    @Test
    public void cancelOnlyClosesTheDialog() throws Exception {
        // "clip.mp4" doesn't exist on disk, which is fine, since cancelling never reads it.
        AlertDialog dialog = pickVideo("clip.mp4");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idleUntil(() -> !dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Only ConversionActivity.onCreate makes the VideoEditor folder, so its absence shows no
        // conversion started.
        assertFalse(new File(Environment.getExternalStorageDirectory(), Constants.VideoEditor).exists());
    }

    @Test
    public void turningThePhoneOrLeavingKeepsTheRunningConversion() throws Exception {
        pickVideo(clip().getPath()).getListView().performItemClick(null, 0, 0);
        ActivityController<ConversionActivity> controller = Robolectric.buildActivity(ConversionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ConversionActivity conversion = controller.get();
        Configuration turned = new Configuration(conversion.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // The same instance must survive the rotation rather than be rebuilt, or the running job's
        // callbacks would reach a dead activity.
        assertEquals(conversion, controller.get());
        controller.destroy();
        // Destroying the activity closes its dialog, but the ffmpeg job started before goes on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.idleUntil(conversion::isFinishing);
        // The job still ends normally: one output file and exactly one success toast.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), Constants.VideoEditor + Constants.rootPath_reverse).listFiles().length);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video saved in "));
    }
}
