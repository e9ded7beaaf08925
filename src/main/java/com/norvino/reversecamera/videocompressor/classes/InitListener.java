/*
 * Callbacks that report whether a load succeeded, or failed with a reason string.
 */
package com.norvino.reversecamera.videocompressor.classes;

public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
