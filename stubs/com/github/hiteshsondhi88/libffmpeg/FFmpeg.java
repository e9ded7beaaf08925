/*
 * Stand-in for FFmpeg-Android's FFmpeg (com.writingminds:FFmpegAndroid). That library carries an ffmpeg
 * built for Android phones, which can't run on this host. This one runs Debian's ffmpeg (on PATH) with the
 * same arguments on a background thread, hands on each output line as progress and the exit status as
 * success or failure, on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private boolean running;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Checks that the binary runs here; throws when it can't be started at all. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        try {
            // Blocks the caller until ffmpeg -version exits, unlike the library, which loads its
            // binary in the background.
            final boolean loaded = new ProcessBuilder("ffmpeg", "-version").start().waitFor() == 0;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loaded) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
            });
        } catch (IOException | InterruptedException e) {
            throw new FFmpegNotSupportedException("ffmpeg can't run here: " + e.getMessage());
        }
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("An ffmpeg command is already running");
        }
        running = true;
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        Collections.addAll(command, cmd);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success = false;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    final String progress = line;
                    main.post(() -> handler.onProgress(progress));
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e.getMessage());
            }
            final boolean done = success;
            main.post(() -> {
                running = false;
                if (done) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
            });
        }).start();
    }
}
