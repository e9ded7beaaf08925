/*
 * Wraps the ffmpeg library in two steps that must run in order: loadBinary, then execCommand. The
 * library's asynchronous callbacks are forwarded to InitListener and CompressListener. Each
 * exception the library throws up front is turned into the same failure callback, so callers
 * handle a single failure path.
 */
package com.norvino.reversecamera.videocompressor.classes;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class Compressor {
    FFmpeg ffmpeg;

    public Compressor(Context context) {
        // The FFmpeg object comes from the library's getInstance for this context.
        ffmpeg = FFmpeg.getInstance(context);
    }

    /**
     * On a device the library doesn't support, onLoadFail runs before loadBinary returns instead
     * of later.
     */
    public void loadBinary(final InitListener mListener) {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    mListener.onLoadSuccess();
                }

                @Override
                public void onFailure() {
                    mListener.onLoadFail("ffmpeg could not be loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            mListener.onLoadFail(e.getMessage());
        }
    }

    public void execCommand(String[] command, final CompressListener mListener) {
        try {
            // Only one command can run at a time; starting a second while one is running reaches
            // the listener as onExecFail with the exception's message.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    mListener.onExecSuccess(message);
                }

                @Override
                public void onProgress(String message) {
                    mListener.onExecProgress(message);
                }

                @Override
                public void onFailure(String message) {
                    mListener.onExecFail(message);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            mListener.onExecFail(e.getMessage());
        }
    }
}
