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
 * (j) and the one of the win dialog's back button (k).
 */
public class d_2 {

    public static AdRequest i;
    public static InterstitialAd j;
    public static InterstitialAd k;

    // Loads a banner request into the view
    public static void F(Context context, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Requests an interstitial and starts the intent once it closes or fails to load
    public static void j(Intent intent, Activity activity) {
        i = new AdRequest.Builder().build();

        j = new InterstitialAd(activity);
        j.setAdUnitId(activity.getString(R.string.INTRESTITIAL_AD_PUB_ID));
        j.loadAd(i);
        j.setAdListener(new StartActivityAction(intent, activity));
    }
}
