/*
 * Listener for the back interstitial: it shows the ad held in AdHelper as soon as it loads and
 * ignores close and load-failure events.
 */
package app.puzzle;

import b.b.b.a.b.l.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdListener extends AdListener
{
	@Override
	public void onAdClosed()
	{
	}

	@Override
	public void onAdFailedToLoad(LoadAdError errorCode)
	{
	}

	@Override
	public void onAdLoaded()
	{
		if (AdHelper.backInterstitialAd.isLoaded())
		{
			AdHelper.backInterstitialAd.show();
		}
	}
}
