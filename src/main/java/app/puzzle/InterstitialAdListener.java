package app.puzzle;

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
		// Only shows the interstitial when it reports ready, so an unloaded ad is skipped rather
		// than shown.
		if (b.b.b.a.b.l.d_2.k.isLoaded())
		{
			b.b.b.a.b.l.d_2.k.show();
		}
	}
}
