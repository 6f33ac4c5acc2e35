/*
 * Shows a full-screen grid of the pictures found in the asset folder that GameState.category
 * names, with a title taken from GameState.subcategory and a banner handed to AdHelper.loadBanner.
 * Tapping a cell opens a borderless dialog that previews that picture and offers four options,
 * each wired to a listener that holds this activity, the tapped position and the dialog.
 * startPuzzle, given an activity and a position, turns the position back into a name from
 * assetNames and starts PuzzleActivity with that name as the assetName extra, counting each launch
 * in GameState.puzzleCount.
 */
package com.dorvonia.twicejigsawpuzzle;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.puzzle.AssetImageAdapter;
import app.puzzle.GameState;
import app.puzzle.Grid4x3ClickListener;
import app.puzzle.Grid5x4ClickListener;
import app.puzzle.Grid7x5ClickListener;
import app.puzzle.Grid9x6ClickListener;

import b.b.b.a.b.l.AdHelper;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    /**
     * Asset file names under the category, in the order AssetManager.list returned them. The grid
     * adapter, the dialog preview and startPuzzle all index this one array, so positions stay
     * consistent only while it is not replaced.
     */
    public String[] assetNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag goes on the window before setContentView, so the content is laid out full
        // screen from the first pass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdHelper.loadBanner(this, adView);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(GameState.subcategory + " Jigsaw");

        String category = GameState.category;

        AssetManager am = getAssets();

        try {
            // Grid positions index this array, and startPuzzle reads the same array later.
            assetNames = am.list(category);

            GridView gridView = (GridView) findViewById(R.id.grid);
            gridView.setAdapter(new AssetImageAdapter(this, assetNames, category));

            // Named final reference so the anonymous click listener can pass the activity itself,
            // not the listener object, to LayoutInflater and to the option listeners.
            final MainActivity activity = this;

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                    // Read again at click time rather than captured, so the preview follows
                    // whatever GameState.category holds when the cell is tapped.
                    String category = GameState.category;

                    final Dialog dialog = new Dialog(MainActivity.this, R.style.Dialog_No_Border);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater i = LayoutInflater.from(activity);

                    // Grid selection
                    View view = i.inflate(R.layout.dialog_view_image, null);

                    ImageView imgDialogViewImage = (ImageView) view.findViewById(R.id.imgDialogViewImage);

                    // Joins the category and the tapped name into a path under android_asset, e.g.
                    // "//android_asset/cats/a.jpg". Uri.fromFile then wraps that path as a file
                    // URI for Picasso.
                    String imgPath = "//android_asset/" + category + "/" + assetNames[position];

                    Uri uri = Uri.fromFile(new File(imgPath));

                    // No callback is passed, so neither a finished load nor a failed one is
                    // reported here.
                    Picasso.get().load(uri).into(imgDialogViewImage, null);

                    TextView txtDialog4x3 = (TextView) view.findViewById(R.id.txtDialog4x3);
                    TextView txtDialog5x4 = (TextView) view.findViewById(R.id.txtDialog5x4);
                    TextView txtDialog7x5 = (TextView) view.findViewById(R.id.txtDialog7x5);
                    TextView txtDialog9x6 = (TextView) view.findViewById(R.id.txtDialog9x6);

                    // All four listeners receive the same activity, position and dialog; only the
                    // listener class differs from one option to the next.
                    txtDialog4x3.setOnClickListener(new Grid4x3ClickListener(activity, position, dialog));
                    txtDialog5x4.setOnClickListener(new Grid5x4ClickListener(activity, position, dialog));
                    txtDialog7x5.setOnClickListener(new Grid7x5ClickListener(activity, position, dialog));
                    txtDialog9x6.setOnClickListener(new Grid9x6ClickListener(activity, position, dialog));

                    // Draw dialog
                    dialog.setContentView(view);

                    // Show dialog
                    dialog.show();
                }
            });

        } catch (IOException e) {
            // When the asset listing throws, no adapter or click listener is installed, and the
            // error message is only shown briefly.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts PuzzleActivity for the picture at a grid position, passing only its asset name.
     * PuzzleActivity loads that name from the folder GameState.category names at that time, so the
     * category has to stay the same in between.
     */
    public static void startPuzzle(MainActivity activity, int position) {

        Intent i = new Intent(activity.getApplicationContext(), PuzzleActivity.class);

        // The modulo keeps the index in range, e.g. position 7 with 5 names selects index 2.
        i.putExtra("assetName", activity.assetNames[position % activity.assetNames.length]);

        // puzzleCount starts at 1 and is incremented before the test, so the 2nd, 5th, 8th... calls
        // go through AdHelper.startWithInterstitial instead of starting the activity directly.
        if (++GameState.puzzleCount % 3 == 0) {
            AdHelper.startWithInterstitial(i, activity);
        } else {
            activity.startActivity(i);
        }
    }
}
