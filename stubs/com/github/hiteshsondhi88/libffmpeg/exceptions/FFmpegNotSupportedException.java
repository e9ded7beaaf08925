// Stand-in for FFmpeg-Android's exception: thrown by the stand-in FFmpeg when ffmpeg can't be started here.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
