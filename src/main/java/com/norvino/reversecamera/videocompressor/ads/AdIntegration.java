/*
 * Base activity that adds a Google banner ad to a given layout, but only while a network
 * connection is active.
 */
package com.norvino.reversecamera.videocompressor.ads;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norvino.reversecamera.videocompressor.R;

public class AdIntegration extends AppCompatActivity {

    /**
     * Each call appends a new AdView, so calling twice on one layout shows two banners; with no
     * connection nothing is added.
     */
    public void showAdd(Activity activity, LinearLayout layout) {
        if (isNetworkConnected()) {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public boolean isNetworkConnected() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }
}
