/*
 * Plain record of a title and a local path with getters and setters; CompressedVideoAdapter reads
 * only the title.
 */
package com.norvino.reversecamera.videocompressor.classes;

public class HolderClass {
    String title;
    String localPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
