/*
 * Callbacks that report a run's success, failure or progress, each as a string message.
 */
package com.norvino.reversecamera.videocompressor.classes;

public interface CompressListener {
    void onExecSuccess(String message);
    void onExecFail(String reason);
    void onExecProgress(String message);
}
