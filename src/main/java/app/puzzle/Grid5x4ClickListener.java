/*
 * Grid-size choice in a dialog: stores a 5-column, 4-row grid (20 cells) in GameState, starts the
 * puzzle at the chosen index through MainActivity.startPuzzle, then dismisses the dialog.
 */
package app.puzzle;

import android.app.Dialog;
import android.view.View;

import com.dorvonia.twicejigsawpuzzle.MainActivity;

public class Grid5x4ClickListener implements android.view.View.OnClickListener
{
	public final int index;
	public final MainActivity activity;
	public final Dialog dialog;
	
	public Grid5x4ClickListener(MainActivity activity,int pos,Dialog dialog)
	{
		this.activity = activity;
		this.index = pos;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		GameState.columns = 5;
		GameState.rows = 4;
		MainActivity.startPuzzle(activity,index);
		dialog.dismiss();
	}
}
