// Stand-in for FFmpeg-Android's LoadBinaryResponseHandler: the stand-in FFmpeg calls it on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
