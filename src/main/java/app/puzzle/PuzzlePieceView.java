/*
 * Image view for one puzzle piece, holding the target margins it snaps to and whether it can still
 * move.
 */
package app.puzzle;

import android.content.Context;

public class PuzzlePieceView extends androidx.appcompat.widget.AppCompatImageView
{
	public int correctLeft ; 
	public int correctTop;
	public boolean movable = true;
	public int width;
	public int height;
	
	public PuzzlePieceView(Context context)
	{
		super(context, null, 0);
	}
}
