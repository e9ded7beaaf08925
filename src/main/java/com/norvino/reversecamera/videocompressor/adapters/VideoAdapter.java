/*
 * Backs a grid of video items. The paths array sets the count and the item values. Each view pairs
 * the bitmap at the same position with the last path segment, and inflated views are reused.
 */
package com.norvino.reversecamera.videocompressor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.reversecamera.videocompressor.R;

import java.io.File;
import java.util.ArrayList;

/** A grid of videos: each item the thumbnail (none when it is null) and the file name of the path. */
public class VideoAdapter extends BaseAdapter {
    Context mContext;
    String[] paths;
    ArrayList<Bitmap> bitmapList;

    /**
     * Both arrays are kept as given, so bitmapList needs at least as many entries as paths, or
     * getView throws at the missing position.
     */
    public VideoAdapter(Context context, String[] paths, ArrayList<Bitmap> bitmapList) {
        this.mContext = context;
        this.paths = paths;
        this.bitmapList = bitmapList;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the items have no other stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; otherwise the old item's image and title
        // are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_thumbnail)).setImageBitmap(bitmapList.get(position));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(new File(paths[position]).getName());
        // The title is the name after the last separator, so "/sdcard/Movies/a.mp4" shows as
        // "a.mp4".
        return convertView;
    }
}
