/*
 * Grid-size choice in a dialog: stores a 7-column, 5-row grid (35 cells) in GameState, starts the
 * puzzle at the chosen index through MainActivity.startPuzzle, then dismisses the dialog.
 */
package app.puzzle;

import android.app.Dialog;
import android.view.View;

import com.dorvonia.twicejigsawpuzzle.MainActivity;

public class Grid7x5ClickListener implements android.view.View.OnClickListener
{
	public final int index;
	public final MainActivity activity;
	public final Dialog dialog;
	
	public Grid7x5ClickListener(MainActivity activity,int pos,Dialog dialog)
	{
		this.activity = activity;
		this.index = pos;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		GameState.columns = 7;
		GameState.rows = 5;
		MainActivity.startPuzzle(activity,index);
		dialog.dismiss();
	}
}
