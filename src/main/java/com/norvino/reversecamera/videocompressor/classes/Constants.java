/*
 * Holds app-wide mutable static state: output folder names, tap counters that gate interstitial
 * ads, a shared path array and a typeface. The constructor loads the neuton.ttf asset into the
 * static mTypeface, so mTypeface stays null until a Constants has been built.
 */
package com.norvino.reversecamera.videocompressor.classes;

import android.content.Context;
import android.graphics.Typeface;

public class Constants {
    Context mContext;
    public static Typeface mTypeface;
    public static String rootPath_reverse="ReverseCamera/";
    public static String rootPath_slow_vid="SlowmotionVideo/";
    public static String rootPath_compress_vid="VideoCompressor/";
    public static String VideoEditor="VideoEditor/";
    public static int addVideoCheck=0,compressedVideoCheck=0,videoItemAdCheck=0,startCompressedVideoCheck=0;
    public static String[] videopathsarray;


    public Constants(Context activity) {
        this.mContext = activity;
        mTypeface = Typeface.createFromAsset(activity.getAssets(), "neuton.ttf");
    }
}
