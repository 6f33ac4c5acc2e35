/*
 * Drags a puzzle piece by its layout margins, snaps it to its target when it is released close
 * enough, and shows the win dialog once no piece can move. A placed piece is locked, sent to the
 * bottom of the z-order and followed by a completion scan of the activity's pieces.
 */
package app.puzzle;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonia.twicejigsawpuzzle.PuzzleActivity;
import com.dorvonia.twicejigsawpuzzle.R;

public class PieceDragListener implements View.OnTouchListener
{
	public float offsetX;
	public float offsetY; 

	public PuzzleActivity activity;
	
	public PieceDragListener(PuzzleActivity activity)
	{
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) 
	{
		final float X = event.getRawX();
		final float Y = event.getRawY();
		double width = v.getWidth();
		double height = v.getHeight();
		double diagonal = Math.sqrt(Math.pow(height, 2) + Math.pow(width, 2));
		// The tolerance is a tenth of the piece's diagonal, checked per axis: a 100 by 100 piece
		// has a diagonal of about 141.4, so it snaps when both margins are within 14.1 pixels of
		// the target.
		double threshold = diagonal / 10d ; 
		PuzzlePieceView piece = (PuzzlePieceView)v; 
		// Locked pieces still consume the touch but no longer move.
		if(!piece.movable)
			return true;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams(); 
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{ 
		case MotionEvent.ACTION_DOWN:		 
			// Raw screen coordinates minus the current margins give the finger's offset from the
			// piece's corner, which every following move subtracts to keep the grab point under
			// the finger.
			offsetX = X - layoutParams.leftMargin; 
			offsetY = Y - layoutParams.topMargin; 
			piece.bringToFront();
			

			break; 

		case MotionEvent.ACTION_MOVE:
			layoutParams.leftMargin = (int)(X - offsetX);
			layoutParams.topMargin = (int)(Y - offsetY); 
			v.setLayoutParams(layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			// Snap the piece into place if it is close enough to its correct position
			int leftDifference = StrictMath.abs(piece.correctLeft - layoutParams.leftMargin);
			int topDifference = StrictMath.abs(piece.correctTop - layoutParams.topMargin);
			
			if(leftDifference <= threshold && topDifference <= threshold)
			{
				layoutParams.leftMargin = piece.correctLeft;
				layoutParams.topMargin = piece.correctTop;
				piece.setLayoutParams(layoutParams);	
				piece.movable = false;
				ViewGroup parent = (ViewGroup)piece.getParent();
				if(parent != null)
				{
					parent.removeView(piece);
					// Re-adding at index 0 draws the placed piece beneath all loose pieces, so it
					// can't cover ones still to be dragged.
					parent.addView(piece,0);
				}
				
				boolean isComplete = true;
				for(PuzzlePieceView p : activity.pieces)
				{
					if(p.movable)
					{
						isComplete = false;
						break;
					}
				}
				
				if(isComplete)
				{
					// Not cancelable, so the player must leave through one of its two buttons.
					Dialog backDialog = new Dialog(activity,R.style.Dialog_No_Border);
					backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					backDialog.setCancelable(false);
					
					LayoutInflater inflater = LayoutInflater.from(activity);
					View v1 = inflater.inflate(R.layout.dialog_view_win, null);
					
					TextView backButton = (TextView)v1.findViewById(R.id.txtDialogBack);
					TextView mainMenuButton = (TextView)v1.findViewById(R.id.txtDialogMainScreen);
					backButton.setOnClickListener(new AdBackClickListener(activity,backDialog));
					mainMenuButton.setOnClickListener(new MainMenuClickListener(activity,backDialog));
					
					backDialog.setContentView(v1);
					backDialog.show();
				}
			}
			break;
		}
		return true;
	}
}
