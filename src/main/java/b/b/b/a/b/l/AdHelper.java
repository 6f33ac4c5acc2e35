package b.b.b.a.b.l;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.puzzle.StartActivityAction;

import com.dorvonia.twicejigsawpuzzle.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's ad helper: the last ad request, the interstitial of the ad path into another screen
 * and the one of the win dialog's back button.
 */
public class AdHelper {

    /**
     * Static, so each call replaces the previous request and interstitial; the tests read the two
     * interstitial fields to see whether an ad was asked for.
     */
    public static AdRequest adRequest;
    public static InterstitialAd interstitialAd;
    public static InterstitialAd backInterstitialAd;

    // Loads a banner request into the view
    public static void loadBanner(Context context, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Requests an interstitial and starts the intent once it closes or fails to load
    public static void startWithInterstitial(Intent intent, Activity activity) {
        adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.INTRESTITIAL_AD_PUB_ID));
        interstitialAd.loadAd(adRequest);
        // Nothing starts here. The intent waits on this listener, and the tests see no activity
        // start until the looper runs.
        interstitialAd.setAdListener(new StartActivityAction(intent, activity));
    }
}
