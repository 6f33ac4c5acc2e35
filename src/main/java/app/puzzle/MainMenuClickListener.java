/*
 * Main-menu button of the win dialog: dismisses the dialog and returns to the start screen,
 * routing through AdHelper.startWithInterstitial on every third value of the shared click counter.
 */
package app.puzzle;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import b.b.b.a.b.l.AdHelper;

import com.dorvonia.twicejigsawpuzzle.PuzzleActivity;
import com.dorvonia.twicejigsawpuzzle.StartActivity;

public class MainMenuClickListener implements View.OnClickListener
{
	public final PuzzleActivity activity;
	public final Dialog dialog;

	public MainMenuClickListener(PuzzleActivity activity,Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		
		Intent intent = new Intent(activity,StartActivity.class);
		GameState.clickCount++;
		// The counter is shared with the back button, e.g. a value of 2 becomes 3 here and takes
		// the ad path.
		if (GameState.clickCount % 3 == 0)
		{
			AdHelper.startWithInterstitial(intent,activity);
		}
		else
		{
			activity.startActivity(intent);
		}
	}
}
