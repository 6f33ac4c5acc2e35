package b.b.b.a.b.l;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.puzzle.StartActivityAction;

import b.b.b.a.a.e;
import b.b.b.a.a.k;

import com.dorvonia.twicejigsawpuzzle.R;
import com.google.android.gms.ads.AdView;

/**
 * The app's ad helper: the last ad request, the interstitial of the ad path into another screen
 * (j) and the one of the win dialog's back button (k).
 */
public class d_2 {

    public static e i;
    public static k j;
    public static k k;

    // Loads a banner request into the view
    public static void F(Context context, AdView adView) {
        adView.b(new e.a_2().a());
    }

    // Requests an interstitial and starts the intent once it closes or fails to load
    public static void j(Intent intent, Activity activity) {
        i = new e.a_2().a();

        j = new k(activity);
        j.d(activity.getString(R.string.INTRESTITIAL_AD_PUB_ID));
        j.b(i);
        j.c(new StartActivityAction(intent, activity));
    }
}
