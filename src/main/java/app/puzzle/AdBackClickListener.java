package app.puzzle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dorvonia.twicejigsawpuzzle.PuzzleActivity;
import com.dorvonia.twicejigsawpuzzle.R;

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

		// Loads a new interstitial on every second click, counting clicks shared with the
		// main-menu button.
		GameState.clickCount++;
		if (GameState.clickCount % 2 == 0)
		{
			Context context = (Context)activity;
			b.b.b.a.b.l.d_2.i = new b.b.b.a.a.e.a_2().a();

			b.b.b.a.b.l.d_2.k = new b.b.b.a.a.k(context);
			b.b.b.a.b.l.d_2.k.d(context.getString(R.string.INTRESTITIAL_AD_PUB_ID));
			b.b.b.a.b.l.d_2.k.b(b.b.b.a.b.l.d_2.i);
			b.b.b.a.b.l.d_2.k.c(new InterstitialAdListener());
		}

		// Goes back whether or not an ad was requested.
		activity.onBackPressed();
	}
}
