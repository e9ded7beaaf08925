/*
 * Creates one Google Mobile Ads interstitial and keeps requesting new ads for it. adsDisplay
 * builds a request, creates the ad with the unit id from string resources and starts loading. It
 * also attaches a listener that loads again when an ad opens, closes or leaves the app, and
 * retries 30 seconds after a failed load. getAd returns null until showAdd or adsDisplay has run,
 * and callers check isLoaded before calling show.
 */
package com.norvino.reversecamera.videocompressor.classes;

import android.content.Context;
import android.os.Handler;

import com.norvino.reversecamera.videocompressor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstialClass {
    InterstitialAd mInterstitialAd;

    public void showAdd(Context context) {
        adsDisplay(context);
    }

    public void adsDisplay(Context activity) {
        // The same request is reused for every reload below.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.intitstial_ad_unit_id));
        mInterstitialAd.loadAd(adRequest);
        // The listener reloads through the field rather than the ad it was attached to, so after a
        // second adsDisplay call its reloads target the newer ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The Handler binds to the looper of the thread running this callback, and each
                // failure schedules one more retry 30000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(adRequest);
                    }
                }, 30000);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                mInterstitialAd.loadAd(adRequest);
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                mInterstitialAd.loadAd(adRequest);
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    public InterstitialAd getAd() {
        return mInterstitialAd;
    }
}
