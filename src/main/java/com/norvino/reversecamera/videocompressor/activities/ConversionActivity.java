/*
 * Runs one ffmpeg job on the video path passed in the intent. onCreate picks the output folder and
 * filter arguments by MainActivity.mSelectedOption, builds the command and shows a progress dialog
 * the user can't cancel, then asks Compressor to load the binary. A successful load starts the
 * command. A load failure and a command failure both end in onExecFail, which deletes the output
 * and toasts the reason's last line. Progress lines replace the dialog text, and each ending
 * dismisses the dialog and finishes.
 */
package com.norvino.reversecamera.videocompressor.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.norvino.reversecamera.videocompressor.classes.CompressListener;
import com.norvino.reversecamera.videocompressor.classes.Compressor;
import com.norvino.reversecamera.videocompressor.classes.Constants;
import com.norvino.reversecamera.videocompressor.classes.InitListener;

import java.io.File;

public class ConversionActivity extends AppCompatActivity implements InitListener, CompressListener
{
    // by MainActivity.mSelectedOption: 1 -> Reverse, 2 -> Slow motion, 3 -> Compress
    private static final String[] FOLDERS = {Constants.rootPath_reverse, Constants.rootPath_slow_vid, Constants.rootPath_compress_vid};
    /**
     * Rows line up with FOLDERS by index, and each row is placed between the input and the output
     * path.
     */
    private static final String[][] FILTERS = {
            {"-vf", "reverse", "-af", "areverse"},
            {"-filter:v", "setpts=2.0*PTS", "-filter:a", "atempo=0.5"},
            {"-vcodec", "libx264", "-crf", "30", "-preset", "veryfast"}};

    File outputFile;
    String[] command;
    ProgressDialog progressDialog;
    Compressor mCompressor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String videoPath = getIntent().getStringExtra("video_uri");
        // mSelectedOption must be 1 to 3; any other value indexes outside FOLDERS and throws.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + Constants.VideoEditor + FOLDERS[MainActivity.mSelectedOption - 1]);
        folder.mkdirs();
        // Strips only the last extension: "holiday.trip.mp4" becomes "holiday.trip", and a name
        // with no dot stays as it is.
        String name = new File(videoPath).getName().replaceFirst("\\.[^.]*$", "");
        outputFile = new File(folder, name + "_" + System.currentTimeMillis() + ".mp4");

        String[] filters = FILTERS[MainActivity.mSelectedOption - 1];
        // Four slots beyond the filters: "-y", "-i" and the input go first, the output last. The
        // reverse row gives 8: -y -i path -vf reverse -af areverse out.
        command = new String[filters.length + 4];
        command[0] = "-y";
        command[1] = "-i";
        command[2] = videoPath;
        System.arraycopy(filters, 0, command, 3, filters.length);
        command[command.length - 1] = outputFile.getPath();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing video...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        mCompressor = new Compressor(this);
        // The load result comes back through this activity's InitListener methods, and only a
        // successful load runs the command.
        mCompressor.loadBinary(this);
    }

    @Override
    public void onLoadSuccess()
    {
        mCompressor.execCommand(command, this);
    }

    @Override
    public void onLoadFail(String reason)
    {
        onExecFail(reason);
    }

    @Override
    protected void onDestroy()
    {
        // Closes the dialog when the window goes, so it doesn't outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onExecProgress(String message)
    {
        progressDialog.setMessage(message);
    }

    @Override
    public void onExecSuccess(String message)
    {
        progressDialog.dismiss();
        Toast.makeText(this, "Video saved in " + outputFile.getPath(), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onExecFail(String reason)
    {
        progressDialog.dismiss();
        // Removes any partial output, so a failed job leaves nothing in the folder.
        outputFile.delete();
        // Only the trimmed reason's final line is shown, for example the error line at the end of
        // a multi-line ffmpeg log.
        String[] lines = reason.trim().split("\n");
        Toast.makeText(this, "Conversion failed: " + lines[lines.length - 1], Toast.LENGTH_LONG).show();
        finish();
    }
}
