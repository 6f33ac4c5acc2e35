/*
 * Back button of the puzzle's win dialog: closes the dialog, bumps the shared click counter, on
 * even counts starts loading a back interstitial that shows itself once loaded, then goes back at
 * once without waiting for the ad.
 */
package app.puzzle;

import android.app.Dialog;
import android.view.View;

import b.b.b.a.b.l.AdHelper;

import com.dorvonia.twicejigsawpuzzle.PuzzleActivity;
import com.dorvonia.twicejigsawpuzzle.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdBackClickListener implements View.OnClickListener
{
	public final PuzzleActivity activity;
	public final Dialog dialog;

	public AdBackClickListener(PuzzleActivity activity,Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();

		GameState.clickCount++;
		// clickCount starts at 1, so the first press makes it 2 and loads an ad, and the next
		// makes it 3 and skips.
		if (GameState.clickCount % 2 == 0)
		{
			AdHelper.adRequest = new AdRequest.Builder().build();

			AdHelper.backInterstitialAd = new InterstitialAd(activity);
			AdHelper.backInterstitialAd.setAdUnitId(activity.getString(R.string.INTRESTITIAL_AD_PUB_ID));
			AdHelper.backInterstitialAd.loadAd(AdHelper.adRequest);
			AdHelper.backInterstitialAd.setAdListener(new InterstitialAdListener());
		}

		activity.onBackPressed();
	}
}
