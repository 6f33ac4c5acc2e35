/*
 * Drives the puzzle flow: picking a size in the picture screen's dialog, cutting an asset or a
 * photo into pieces, dragging pieces into place, winning, and navigation that goes through
 * interstitials. Before each test, setUp puts the static GameState on the "Circles" category with
 * a 4 by 3 cut, because static fields carry over between tests. The interstitials here always fail
 * to load, with the failure posted to the main looper, so idling the looper completes any
 * navigation that was waiting on an ad.
 */
package com.dorvonia.twicejigsawpuzzle;

import static com.dorvonia.twicejigsawpuzzle.StartActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.puzzle.AdBackClickListener;
import app.puzzle.GameState;
import app.puzzle.MainMenuClickListener;
import app.puzzle.PuzzlePieceView;

import b.b.b.a.b.l.AdHelper;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {

    @Before
    public void setUp() {
        // Registered in each test because Robolectric builds a fresh application per test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        GameState.category = "Circles";
        GameState.subcategory = "Circles";
        // A 4 by 3 cut gives the 12 pieces that the red.png tests count.
        GameState.columns = 4;
        GameState.rows = 3;
    }

    /**
     * The extra selects the source: "assetName" for an asset, "mCurrentPhotoPath" for a file, or
     * "mCurrentPhotoUri" for a URI.
     */
    static PuzzleActivity puzzle(String extra, String value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class).putExtra(extra, value);
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        // pieces stays null until cutting finishes; an empty list also ends the wait, which is
        // what the tests with a file that is no picture rely on.
        await(() -> activity.pieces != null);
        return activity;
    }

    static MotionEvent touch(int action, float x, float y) {
        // Dispatched straight to the view, so x and y reach it exactly as given, with no offset
        // for the view's position.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Drags the piece by its corner to (left, top) and lets it go. */
    static void drag(PuzzlePieceView piece, int left, int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
        // The press lands at the current margins and the move at the target, so the move's offset
        // equals the target minus the current position.
        piece.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, params.leftMargin, params.topMargin));
        piece.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, left, top));
        piece.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, left, top));
    }

    static int margin(PuzzlePieceView piece) {
        return ((RelativeLayout.LayoutParams) piece.getLayoutParams()).leftMargin;
    }

    MainActivity pictures() {
        // Built without extras, so it shows whatever category GameState holds, here the one from
        // setUp.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the first picture and, in its size dialog, the given choice. */
    static Dialog choose(MainActivity main, int choice) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The tap on the first picture opens the size dialog, which is therefore the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        return dialog;
    }

    @Test
    public void sizeDialogOpensThePuzzleDirectlyOrThroughTheInterstitial() throws Exception {
        MainActivity main = pictures();
        // Starting from 1, this opening brings the count to 2 and the next one to 3. Columns and
        // rows are zeroed so the checks below prove the choice set them.
        GameState.puzzleCount = 1;
        GameState.columns = 0;
        GameState.rows = 0;
        Dialog dialog = choose(main, R.id.txtDialog4x3);
        // The dialog's picture loads through Picasso, so the test waits for it before checking the
        // dialog.
        await(() -> ((ImageView) dialog.findViewById(R.id.imgDialogViewImage)).getDrawable() != null);
        assertFalse(dialog.isShowing());
        assertEquals(4, GameState.columns);
        assertEquals(3, GameState.rows);
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // second opening.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(main.assetNames[0], next.getStringExtra("assetName"));

        // An opening that brings the count to a multiple of three waits for the interstitial, which
        // fails here, then opens the puzzle.
        choose(main, R.id.txtDialog4x3);
        // Nothing has started yet, because the interstitial's failure is still waiting on the main
        // looper.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Running the posted failure lets the ad listener start the pending puzzle intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.assetNames[0], shadowOf(main).getNextStartedActivity().getStringExtra("assetName"));
    }

    @Test
    public void eachSizeCutsColumnsTimesRowsPieces() throws Exception {
        MainActivity main = pictures();
        // Pairs of a choice and its expected piece count, columns times rows: 5×4=20, 7×5=35,
        // 9×6=54.
        int[][] choices = {{R.id.txtDialog5x4, 20}, {R.id.txtDialog7x5, 35}, {R.id.txtDialog9x6, 54}};
        for (int[] choice : choices) {
            // Reset so that each opening stays off the interstitial path; an opening that waited
            // for an ad would leave next null.
            GameState.puzzleCount = 0;
            choose(main, choice[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(choice[1], puzzle("assetName", next.getStringExtra("assetName")).pieces.size());
        }
    }

    @Test
    public void assetIsCutIntoJigsawPiecesScatteredInTwoBands() throws Exception {
        PuzzleActivity activity = puzzle("assetName", "red.png");
        assertEquals(12, activity.pieces.size());
        RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.layout);
        Set<Integer> lefts = new HashSet<>();
        Set<Integer> tops = new HashSet<>();
        int cornerless = 0;
        for (PuzzlePieceView piece : activity.pieces) {
            assertSame(layout, piece.getParent());
            lefts.add(piece.correctLeft);
            tops.add(piece.correctTop);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
            // The gap from the piece's bottom edge to the layout's bottom edge; every scattered
            // piece must sit in one of two bands, 20 or 210 pixels up.
            int band = layout.getHeight() - piece.height - params.topMargin;
            assertTrue(band == 20 || band == 210);
            // Each piece must also fit inside the layout horizontally.
            assertTrue(params.leftMargin >= 0 && params.leftMargin + piece.width <= layout.getWidth());
            Bitmap bitmap = ((BitmapDrawable) piece.getDrawable()).getBitmap();
            // A pixel value of 0 is fully transparent; requiring the opposite corner to be opaque
            // rules out a bitmap that is empty.
            if (bitmap.getPixel(0, 0) == 0 && bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1) != 0) {
                cornerless++;
            }
        }
        // Four rows of three columns; every piece but the top-left one reaches into a neighbour
        // for its tabs, which leaves its own corner clear.
        assertEquals(3, lefts.size());
        assertEquals(4, tops.size());
        assertEquals(11, cornerless);
    }

    @Test
    public void pieceSnapsOnlyWithinATenthOfItsDiagonalAndThenLocks() throws Exception {
        PuzzleActivity activity = puzzle("assetName", "red.png");
        PuzzlePieceView near = activity.pieces.get(0);
        PuzzlePieceView far = activity.pieces.get(1);
        // The tolerance is a tenth of the laid-out diagonal, cut to an int: a 100 by 75 piece has
        // a diagonal of 125 and a tolerance of 12.
        int nearTolerance = (int) (Math.hypot(near.getWidth(), near.getHeight()) / 10);
        int farTolerance = (int) (Math.hypot(far.getWidth(), far.getHeight()) / 10);

        // The drop is off by the full tolerance on both axes and still snaps, so the limit holds
        // per axis: a Euclidean check would see t√2 and reject it.
        drag(near, near.correctLeft + nearTolerance, near.correctTop - nearTolerance);
        // movable false means the piece is locked in place.
        assertFalse(near.movable);
        assertEquals(near.correctLeft, margin(near));

        // One pixel past the tolerance, the piece does not snap and stays exactly where it was
        // dropped.
        drag(far, far.correctLeft, far.correctTop + farTolerance + 1);
        assertTrue(far.movable);
        assertEquals(far.correctTop + farTolerance + 1, ((RelativeLayout.LayoutParams) far.getLayoutParams()).topMargin);

        // A locked piece still consumes touches, returning true, yet the move leaves its margin at
        // the correct spot.
        assertTrue(near.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, near.correctLeft, near.correctTop)));
        assertTrue(near.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0)));
        assertEquals(near.correctLeft, margin(near));
        // With only one piece placed, no win dialog has opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lastPiecePlacedOpensTheWinDialogAndBackReturns() throws Exception {
        PuzzleActivity activity = puzzle("assetName", "red.png");
        // All pieces but the first are placed, so the check can show that only the last placement
        // opens the dialog.
        for (PuzzlePieceView piece : activity.pieces.subList(1, 12)) {
            drag(piece, piece.correctLeft, piece.correctTop);
        }
        assertNull(ShadowDialog.getLatestDialog());
        PuzzlePieceView last = activity.pieces.get(0);
        drag(last, last.correctLeft, last.correctTop);

        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win.isShowing());
        // Not cancelable, so back cannot dismiss the win dialog.
        assertFalse(shadowOf(win).isCancelable());
        assertTrue(win.findViewById(R.id.txtDialogBack).getParent() instanceof SquareRelativeLayoutWin);

        // With the count at 1, this back click is one that requests an interstitial; the field is
        // cleared first so the check sees a new ad.
        GameState.clickCount = 1;
        AdHelper.backInterstitialAd = null;
        win.findViewById(R.id.txtDialogBack).performClick();
        assertFalse(win.isShowing());
        assertNotNull(AdHelper.backInterstitialAd);
        // Back finishes the activity without waiting for the ad.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedClicksAskForInterstitialsOnTheirCadence() throws Exception {
        PuzzleActivity activity = puzzle("assetName", "red.png");
        // The listeners take a dialog to close; a plain one is enough for these checks.
        Dialog dialog = new Dialog(activity);

        // Main menu: the third shared click goes through the interstitial, which fails, then opens
        // the start screen; other clicks open it at once.
        GameState.clickCount = 1;
        // From a count of 1, this second shared click opens the start screen at once.
        new MainMenuClickListener(activity, dialog).onClick(null);
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The third shared click holds the intent until the interstitial's load fails.
        new MainMenuClickListener(activity, dialog).onClick(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Set by AdHelper.startWithInterstitial, which this click took.
        assertNotNull(AdHelper.interstitialAd);
        // Running the posted failure lets the listener start the held intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back: the fourth shared click asks for an interstitial, the fifth not; both go back.
        new AdBackClickListener(activity, dialog).onClick(null);
        assertNotNull(AdHelper.backInterstitialAd);
        assertTrue(activity.isFinishing());
        // Cleared so the next check shows whether the fifth click creates a new ad.
        AdHelper.backInterstitialAd = null;
        new AdBackClickListener(activity, dialog).onClick(null);
        assertNull(AdHelper.backInterstitialAd);
    }

    @Test
    public void holdingThePreviewShowsThePicture() throws Exception {
        PuzzleActivity activity = puzzle("assetName", "red.png");
        View imageView = activity.findViewById(R.id.imageView);
        // The full picture starts fully transparent and shows only while the preview is held.
        assertEquals(0f, imageView.getAlpha(), 0f);
        activity.previewImageView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        assertEquals(0.4f, imageView.getAlpha(), 0f);
        activity.previewImageView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
        assertEquals(0f, imageView.getAlpha(), 0f);
    }

    @Test
    public void photoFromAPathOrAUriBecomesThePuzzle() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The picture is 60 wide and 40 high; the EXIF tag below marks it as needing a
            // 90-degree turn.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        PuzzleActivity fromPath = puzzle("mCurrentPhotoPath", photo.getPath());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) fromPath.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // Width and height come out swapped, 40 by 60, which shows the orientation tag was
        // applied.
        assertEquals(40, bitmap.getWidth());
        assertEquals(60, bitmap.getHeight());
        assertEquals(12, fromPath.pieces.size());

        assertEquals(12, puzzle("mCurrentPhotoUri", Uri.fromFile(photo).toString()).pieces.size());

        // Shown letterboxed, the photo is cut whole and its pieces belong where it shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class).putExtra("mCurrentPhotoUri", Uri.fromFile(photo).toString());
        // Only created, not started, so the scale type can be changed before the picture is laid
        // out and cut.
        ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class, intent).create();
        ImageView imageView = (ImageView) controller.get().findViewById(R.id.imageView);
        // FIT_CENTER shows the whole picture, with bars on the side that does not fill the view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        PuzzleActivity letterboxed = controller.start().resume().visible().get();
        await(() -> letterboxed.pieces != null);
        float[] f = new float[9];
        imageView.getImageMatrix().getValues(f);
        // A positive translation on either axis confirms that the bars are there.
        assertTrue(f[Matrix.MTRANS_X] > 0 || f[Matrix.MTRANS_Y] > 0);
        // Starting values for a bounding box that the loop below shrinks and grows to cover every
        // piece's target rectangle.
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = 0;
        int bottom = 0;
        for (PuzzlePieceView piece : letterboxed.pieces) {
            left = Math.min(left, piece.correctLeft);
            top = Math.min(top, piece.correctTop);
            right = Math.max(right, piece.correctLeft + piece.width);
            bottom = Math.max(bottom, piece.correctTop + piece.height);
        }
        // Allows 1 pixel for rounding the float translation to an int position.
        assertEquals(imageView.getLeft() + f[Matrix.MTRANS_X], left, 1);
        assertEquals(imageView.getTop() + f[Matrix.MTRANS_Y], top, 1);
        // Integer division may leave a few pixels of the shown picture uncut.
        assertEquals(imageView.getDrawable().getIntrinsicWidth() * f[Matrix.MSCALE_X], right - left, 3);
        assertEquals(imageView.getDrawable().getIntrinsicHeight() * f[Matrix.MSCALE_Y], bottom - top, 4);

        // A file that is no picture leaves nothing to cut.
        File note = new File(photo.getParent(), "note.jpg");
        // Plain text under a .jpg name, so decoding it as a picture fails.
        Files.write(note.toPath(), "no picture".getBytes());
        // Both the path and the URI route end with an empty list, not null, so the wait in puzzle
        // still completes.
        assertTrue(puzzle("mCurrentPhotoPath", note.getPath()).pieces.isEmpty());
        assertTrue(puzzle("mCurrentPhotoUri", Uri.fromFile(note).toString()).pieces.isEmpty());
    }
}
