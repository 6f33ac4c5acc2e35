// Stand-in for the ads SDK's interstitial ad: there is no ad network here, so every load fails,
// told to the listener on the main looper, and the ad is never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
    }

    // The failure arrives after the caller has set its listener
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Throws if no listener is set; the real SDK doesn't.
                listener.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
