/*
 * Turns a list of HolderClass records into VideoAdapter items by passing their titles in as the
 * paths. Only the file-name part of each title is then shown.
 */
package com.norvino.reversecamera.videocompressor.adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.norvino.reversecamera.videocompressor.classes.HolderClass;

import java.util.ArrayList;

/** The converted videos' grid: VideoAdapter's items, named by each HolderClass's title. */
public class CompressedVideoAdapter extends VideoAdapter {

    public CompressedVideoAdapter(Context context, ArrayList<HolderClass> savedList, ArrayList<Bitmap> bitmapList) {
        super(context, titlesOf(savedList), bitmapList);
    }

    /**
     * Keeps the list's order, so title i lines up with bitmapList's entry i; an empty list gives a
     * grid with no items.
     */
    private static String[] titlesOf(ArrayList<HolderClass> savedList) {
        String[] titles = new String[savedList.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = savedList.get(i).getTitle();
        }
        return titles;
    }
}
