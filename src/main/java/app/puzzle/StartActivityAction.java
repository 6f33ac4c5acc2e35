/*
 * Ad listener that shows the stored interstitial once it loads, and starts the held intent with a
 * slide-left transition when the ad is closed or fails to load, so navigation happens in both
 * cases.
 */
package app.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import b.b.b.a.b.l.AdHelper;

import com.dorvonia.twicejigsawpuzzle.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class StartActivityAction extends AdListener
{
    public Intent intent;
    public Context context;

    public StartActivityAction(Intent i, Context c)
    {
        intent = i;
        context = c;
    }

    @Override
    public void onAdLoaded()
    {
        if (AdHelper.interstitialAd.isLoaded())
        {
            AdHelper.interstitialAd.show();
        }
    }

    @Override
    public void onAdClosed()
    {
        // The context is cast to Activity for the transition, so it must be one.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode)
    {
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }
}
