// Stand-in for FFmpeg-Android's ExecuteBinaryResponseHandler: the stand-in FFmpeg calls it on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onSuccess(String message) {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }
}
