/*
 * Turns one picture into a playable jigsaw. onCreate reads an asset name, a photo path or a photo
 * URI from the launching intent and posts the rest of the work to imageView, so it runs once the
 * view has a measured size. That posted code decodes the picture into imageView, and createPieces
 * cuts the displayed image into NUM_ROWS by NUM_COLS shaped pieces, each recording its target
 * position in correctLeft and correctTop. The shuffled pieces are then added to the layout in two
 * bands near the bottom, all sharing one PieceDragListener. Holding the preview image shows
 * imageView at 40% opacity, and releasing it sets the opacity back to 0.
 */
package com.dorvonia.twicejigsawpuzzle;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.puzzle.GameState;
import app.puzzle.PieceDragListener;
import app.puzzle.PuzzlePieceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PuzzleActivity extends AppCompatActivity {

    /**
     * Small image that works as a hold-to-peek control; its touch listener changes the alpha of
     * the full picture, not its own.
     */
    public ImageView previewImageView;

    /**
     * Every piece that createPieces built, in shuffled order; it stays null until the posted
     * runnable has run.
     */
    public ArrayList<PuzzlePieceView> pieces;

    /**
     * File path from the mCurrentPhotoPath extra. It is decoded with sampling and EXIF rotation,
     * but only when no asset name was given.
     */
    public String photoPath;

    /**
     * URI from the mCurrentPhotoUri extra, the last source tried. It is shown as it is, with no
     * sampling or rotation applied.
     */
    public String photoUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_puzzle);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(GameState.subcategory + " Jigsaw");

        // Game layout and image
        final RelativeLayout layoutPuzzle = (RelativeLayout) findViewById(R.id.layout);
        final ImageView imageView = (ImageView) findViewById(R.id.imageView);

        previewImageView = (ImageView) findViewById(R.id.imgImageView);

        Intent intent = getIntent();

        // Image from asset or from Taken Photo
        final String assetName = intent.getStringExtra("assetName");

        photoPath = intent.getStringExtra("mCurrentPhotoPath");
        photoUri = intent.getStringExtra("mCurrentPhotoUri");

        // Frame layout has be to drawn before getting width and height
        imageView.post(new Runnable() {
            @Override
            public void run() {

                // Only one source is loaded: the asset name first, then photoPath, then photoUri.
                // With none of them set, imageView is left unchanged, and createPieces may find no
                // drawable and return no pieces.
                if (assetName != null) {
                    loadAssetImage(PuzzleActivity.this, assetName, imageView);
                }
                else {

                    if (photoPath != null) {
                        int targetW = imageView.getWidth();
                        int targetH = imageView.getHeight();

                        // Get the dimensions of the bitmap
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        // Bounds-only pass: decodeFile fills outWidth and outHeight without
                        // allocating any pixels.
                        bmOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(photoPath, bmOptions);
                        int photoW = bmOptions.outWidth;
                        int photoH = bmOptions.outHeight;

                        // Determine how much to scale down the image
                        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                        // inSampleSize is the smaller whole ratio of photo to view, e.g. a
                        // 4000x3000 photo in a 1000x1400 view gives min(4, 2) = 2 and decodes at
                        // 2000x1500. Both decoded sides therefore stay at least as large as the
                        // view. A ratio of 0, for a photo smaller than the view, decodes at full
                        // size.
                        bmOptions.inJustDecodeBounds = false;
                        bmOptions.inSampleSize = scaleFactor;
                        bmOptions.inPurgeable = true;

                        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, bmOptions);

                        try {
                            // The orientation tag is read from the same file. Only the three
                            // rotation values change the bitmap; any other value leaves it as
                            // decoded.
                            ExifInterface ei = new ExifInterface(photoPath);
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                            switch (orientation) {

                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    bitmap = rotateBitmap(bitmap, 90);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    bitmap = rotateBitmap(bitmap, 180);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    bitmap = rotateBitmap(bitmap, 270);
                                    break;
                            }

                        } catch (IOException e) {
                            // A failed EXIF read only shows a toast, and the unrotated bitmap is
                            // still set below.
                            Toast.makeText(PuzzleActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }

                        imageView.setImageBitmap(bitmap);
                    }
                    else if (photoUri != null) {
                        // On this path no sample size or EXIF rotation is applied; setImageURI
                        // loads the picture itself.
                        imageView.setImageURI(Uri.parse(photoUri));
                    }
                }

                // Create the pieces
                pieces = createPieces(PuzzleActivity.this);

                PieceDragListener pieceDragListener = new PieceDragListener(PuzzleActivity.this);

                // Shuffling before the split decides which pieces land in the lower band and which
                // in the upper band. It also decides the order they are added, and later children
                // are drawn over earlier ones.
                Collections.shuffle(pieces);

                // The first half, rounded down, goes into the lower band, e.g. 12 pieces put
                // indices 0 to 5 here and 6 to 11 in the second loop.
                for (int i=0; i < pieces.size() / 2; i++) {
                    PuzzlePieceView piece = pieces.get(i);

                    piece.setOnTouchListener(pieceDragListener);
                    layoutPuzzle.addView(piece);

                    // The cast relies on the piece carrying RelativeLayout params, which it has
                    // after being added to layoutPuzzle.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)piece.getLayoutParams();

                    // Randomize the piece's position
                    Random r = new Random();
                    // The piece's left edge stays within the layout. nextInt throws if a piece is
                    // at least as wide as the layout.
                    int randomLeftMargin = r.nextInt(layoutPuzzle.getWidth() - piece.width);
                    layoutParams.leftMargin = randomLeftMargin;
                    // This band ends 20 px above the layout's bottom edge.
                    layoutParams.topMargin = layoutPuzzle.getHeight() - piece.height - 20;
                    piece.setLayoutParams(layoutParams);
                }

                for (int i=pieces.size() / 2; i < pieces.size(); i++) {
                    PuzzlePieceView piece = pieces.get(i);

                    piece.setOnTouchListener(pieceDragListener);
                    layoutPuzzle.addView(piece);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)piece.getLayoutParams();

                    // Randomize the piece's position
                    Random r = new Random();
                    int randomLeftMargin = r.nextInt(layoutPuzzle.getWidth() - piece.width);
                    layoutParams.leftMargin = randomLeftMargin;
                    // The second band sits 210 px above the bottom edge, 190 px higher than the
                    // first band. The two bands therefore overlap only for pieces taller than 190
                    // px.
                    layoutParams.topMargin = layoutPuzzle.getHeight() - piece.height - 210;
                    piece.setLayoutParams(layoutParams);
                }
            }
        });

        // Preview the completed image
        previewImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Pressing shows the full picture at 40% opacity.
                        imageView.setAlpha(0.4f);
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        // Releasing hides it again with alpha 0.
                        imageView.setAlpha(0.0f);
                    break;

                    default:
                        break;
                }

                // Consume the event
                return true;
            }
        });
    }

    /**
     * Returns a new bitmap turned clockwise by the given angle, with filtering on; for 90 and 270
     * degrees, width and height swap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes an asset from the GameState.category folder into imageView, using a sample size
     * taken from the view's current size, so it has to run after the view is measured, as the
     * posted runnable does. Both passes read the same stream, with reset() rewinding it between
     * the bounds-only pass and the real decode. Any IOException is printed and shown as a toast,
     * and imageView is left as it was.
     */
    public static void loadAssetImage(PuzzleActivity activity, String assetName, ImageView imageView) {

        int targetW = imageView.getWidth();
        int targetH = imageView.getHeight();

        AssetManager am = activity.getAssets();

        InputStream is;
        try {
            String category = GameState.category;

            is = am.open(category + "/" + assetName);

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            // The Rect is the outPadding argument; decoding writes the image's padding into it,
            // and those values are never read.
            BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

            // Decode the image file into a Bitmap sized to fill the view
            is.reset();

            bmOptions.inJustDecodeBounds = false;
            // Same sampling rule as the photo branch: the smaller whole ratio of picture to view.
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;

            Bitmap bitmap = BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), bmOptions);

            imageView.setImageBitmap(bitmap);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();

            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cuts the picture shown in imageView into shaped pieces in row-major order, starting at the
     * top left. It scales the bitmap to the size the view displays it at, trims any overhang, and
     * slices the result on a grid of pieceWidth by pieceHeight cells. Each piece then gets a
     * tab-and-socket outline and the layout position where its slice belongs. The method returns
     * an empty list when imageView has no drawable or no bitmap.
     */
    public static ArrayList<PuzzlePieceView> createPieces(PuzzleActivity activity) {
        // NUM_ROWS comes from GameState.columns and NUM_COLS from GameState.rows. The loops below
        // use NUM_ROWS to count rows and NUM_COLS to count columns.
        final int NUM_ROWS = GameState.columns;
        final int NUM_COLS = GameState.rows;
        final int TOTAL_PIECES = GameState.columns * GameState.rows;

        ImageView imageView = (ImageView) activity.findViewById(R.id.imageView);
        ArrayList<PuzzlePieceView> pieces = new ArrayList<>(TOTAL_PIECES);

        // A picture that could not be decoded leaves no drawable, or one without a bitmap, and
        // nothing to cut
        if (imageView.getDrawable() == null) {
            return pieces;
        }

        // Bitmap of the game
        Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        if (bitmap == null) {
            return pieces;
        }

        // When image smaller than view, resize to match the view
        int[] dimensions = new int[4];

        Drawable imageViewDrawable = imageView.getDrawable();

        if (imageViewDrawable != null) {
            // Get image matrix values and place them in an array
            float[] f = new float[9];
            // The image matrix maps drawable pixels to view pixels, and its scale entries give the
            // displayed size, e.g. a 600-wide drawable at scale 1.5 shows 900 px wide.
            imageView.getImageMatrix().getValues(f);

            // Calculate the scaled dimensions
            float scaleX = f[Matrix.MSCALE_X];
            float scaleY = f[Matrix.MSCALE_Y];

            int origW = imageViewDrawable.getIntrinsicWidth();
            int origH = imageViewDrawable.getIntrinsicHeight();

            int actW = Math.round(origW * scaleX);
            int actH = Math.round(origH * scaleY);

            dimensions[2] = actW;
            dimensions[3] = actH;

            // Get image position
            // We assume that the image is centered into ImageView
            int imgViewW = imageView.getWidth();
            int imgViewH = imageView.getHeight();

            // Example: a view 1000 px high holding an image displayed 800 px high gives top 100.
            int top = (imgViewH - actH)/2;
            int left = (imgViewW - actW)/2;

            dimensions[0] = left;
            dimensions[1] = top;
        }

        // Resize the bitmap
        int left = dimensions[0];
        int top = dimensions[1];
        int width = dimensions[2];
        int height = dimensions[3];

        // A negative offset means the scaled image overhangs the view, and the overhang is trimmed
        // on both sides. A 1200-wide image in a 1000-wide view has left -100, leaving width 1000
        // cut from x 100. A positive offset (the image letterboxed) trims nothing, and the pieces
        // go where the image shows.
        int overhangLeft = Math.max(-left, 0);
        int overhangTop = Math.max(-top, 0);
        width -= overhangLeft * 2;
        height -= overhangTop * 2;

        // The bitmap is first scaled to its displayed size, and then the trimmed window is copied
        // out, so piece pixels match what the view shows one to one.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, dimensions[2], dimensions[3], true);
        bitmap = Bitmap.createBitmap(resizedBitmap, overhangLeft, overhangTop, width, height);

        // Integer division drops the remainder, e.g. width 1000 over 7 columns gives 142 px pieces
        // and leaves the last 6 px of each row in no piece.
        final int pieceWidth = width / NUM_COLS;
        final int pieceHeight = height / NUM_ROWS;

        int xCoord = 0;
        int yCoord = 0;
        // Extra strip added above every piece after the first row, alongside the pieceWidth/3
        // strip added to the left of every piece after the first column. These strips hold the
        // tabs that reach into the neighbour above or to the left.
        int offset = pieceHeight / 3;

        for (int row = 0; row < NUM_ROWS; row++) {
            xCoord = 0;

            for (int col = 0; col < NUM_COLS; col++) {
                int left_margin = (col > 0) ? pieceWidth / 3 : 0;
                int top_margin = (row > 0) ? offset : 0;

                // Slices stay inside the bitmap. x = col*pieceWidth - pieceWidth/3 is never
                // negative for col >= 1, and each slice ends at (col+1)*pieceWidth, which is at
                // most width; the same holds for y.
                int x = xCoord - left_margin;
                int y = yCoord - top_margin;

                // Create the piece's bitmap
                Bitmap pieceBitmap = Bitmap.createBitmap(bitmap, x, y, pieceWidth + left_margin, pieceHeight + top_margin);

                PuzzlePieceView piece = new PuzzlePieceView(activity.getApplicationContext());
                // Replaced by the clipped resultBitmap once the outline has been drawn.
                piece.setImageBitmap(pieceBitmap);

                // Piece's location in the layout
                piece.correctLeft = imageView.getLeft() + Math.max(left, 0) + x;
                piece.correctTop = imageView.getTop() + Math.max(top, 0) + y;
                // Width and height include the tab strips, and onCreate uses them to keep the
                // random placement inside the layout.
                piece.width = pieceWidth + left_margin;
                piece.height = pieceHeight + top_margin;

                // A fresh transparent ARGB_8888 bitmap, so everything outside the path keeps alpha
                // 0 after the SRC_IN draw.
                Bitmap resultBitmap = Bitmap.createBitmap(pieceWidth + left_margin, pieceHeight + top_margin, Bitmap.Config.ARGB_8888);

                // Tab depth on every side comes from pieceHeight. The control points sit
                // curveRadius beyond the edge line, so each curve bulges about three quarters of
                // that distance.
                int curveRadius = pieceHeight / 4;

                Canvas canvas = new Canvas(resultBitmap);

                Path path = new Path();

                // top side piece
                path.moveTo(left_margin, top_margin);

                // The first row has a straight top edge. Other rows get a tab that bulges upward
                // into the top_margin strip, toward the row above.
                if (row == 0) {
                    path.lineTo(pieceBitmap.getWidth(), top_margin);
                }
                else {
                    // The tab's end points lie at one third and two thirds of the cell width, and
                    // its control points lie further out, giving a head wider than its neck. For
                    // example, pieceWidth 200 with left_margin 66 runs from x 132 to x 198, with
                    // control points at 99 and 231.
                    path.lineTo( left_margin + (pieceBitmap.getWidth() - left_margin) / 3, top_margin );
                    path.cubicTo(left_margin + (pieceBitmap.getWidth() - left_margin) / 6, top_margin - curveRadius,
                            left_margin + (pieceBitmap.getWidth() - left_margin) / 6 * 5, top_margin - curveRadius,
                            left_margin + (pieceBitmap.getWidth() - left_margin) / 3 * 2, top_margin );

                    path.lineTo(pieceBitmap.getWidth(), top_margin);
                }

                // Right side piece
                if (col == NUM_COLS - 1) {
                    // The last column has a straight right edge.
                    path.lineTo(pieceBitmap.getWidth(), pieceBitmap.getHeight());
                }
                else {
                    // Other columns get a socket. The control points sit curveRadius left of the
                    // edge, so the curve dips into the piece where the right neighbour's left tab
                    // fits.
                    path.lineTo(pieceBitmap.getWidth(),top_margin + (pieceBitmap.getHeight() - top_margin) / 3);
                    path.cubicTo(pieceBitmap.getWidth() - curveRadius, top_margin + (pieceBitmap.getHeight() - top_margin) / 6,
                            pieceBitmap.getWidth() - curveRadius, top_margin + (pieceBitmap.getHeight() - top_margin) / 6 * 5,
                            pieceBitmap.getWidth(), top_margin + (pieceBitmap.getHeight() - top_margin) / 3 * 2 );

                    path.lineTo(pieceBitmap.getWidth(), pieceBitmap.getHeight());
                }

                // bottom side piece
                if (row != NUM_ROWS - 1) {
                    // Every row but the last gets a bottom socket, traced right to left, that
                    // matches the upward tab on the piece below.
                    path.lineTo(left_margin + (pieceBitmap.getWidth() - left_margin) / 3 * 2, pieceBitmap.getHeight());
                    path.cubicTo(left_margin + (pieceBitmap.getWidth() - left_margin) / 6 * 5, pieceBitmap.getHeight() - curveRadius,
                            left_margin + (pieceBitmap.getWidth() - left_margin) / 6, pieceBitmap.getHeight() - curveRadius,
                            left_margin + (pieceBitmap.getWidth() - left_margin) / 3, pieceBitmap.getHeight());
                }

                path.lineTo(left_margin, pieceBitmap.getHeight());

                // left side
                if (col == 0) {
                    // First-column pieces close straight back to the start point.
                    path.close();
                }
                else {
                    // Other columns get a left tab that bulges into the left_margin strip, traced
                    // bottom to top before the path closes.
                    path.lineTo(left_margin, top_margin + (pieceBitmap.getHeight() - top_margin) / 3 * 2);
                    path.cubicTo(left_margin - curveRadius, top_margin + (pieceBitmap.getHeight() - top_margin) / 6 * 5,
                            left_margin - curveRadius, top_margin + (pieceBitmap.getHeight() - top_margin) / 6,
                            left_margin, top_margin + (pieceBitmap.getHeight() - top_margin) / 3);
                    path.close();
                }

                // Clip the bitmap into the shape of the puzzle piece
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);

                // The black fill is only a mask. SRC_IN then keeps each bitmap pixel only where
                // the path made the canvas opaque, so the black itself never shows.
                canvas.drawPath(path, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(pieceBitmap, 0, 0, paint);

                // Draw an outline over the piece
                Paint lineWhite = new Paint();
                // A half-transparent white 8 px stroke is drawn first, then a half-transparent
                // black 3 px stroke over its centre, giving a two-tone edge. Strokes straddle the
                // path, so part of each width falls outside the piece's mask.
                lineWhite.setColor(0x80ffffff);
                lineWhite.setStyle(Paint.Style.STROKE);
                lineWhite.setStrokeWidth(8.0f);
                canvas.drawPath(path, lineWhite);

                Paint lineBlack = new Paint();
                lineBlack.setColor(0x80000000);
                lineBlack.setStyle(Paint.Style.STROKE);
                lineBlack.setStrokeWidth(3.0f);
                canvas.drawPath(path, lineBlack);

                // Set the clipped bitmap the piece
                piece.setImageBitmap(resultBitmap);
                pieces.add(piece);

                xCoord += pieceWidth;
            }
            yCoord += pieceHeight;
        }

        return pieces;
    }
}
