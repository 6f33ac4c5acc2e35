/*
 * Builds the launch screen: a borderless exit dialog, a background request for the promoted-apps
 * feed, and a grid of category covers listed from the assets. The feed request's success and error
 * callbacks receive this activity and fill the dialog's list later, so the dialog works before the
 * feed arrives or if it never does. Tapping a cover stores its label in the static GameState
 * fields and starts MainActivity with an intent that carries no extras, so the choice travels only
 * through GameState. Back never finishes the activity directly; it only opens the exit dialog.
 */
package com.dorvonia.twicejigsawpuzzle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.puzzle.AssetLabelAdapter;
import app.puzzle.ExitDialogClickListener;
import app.puzzle.GameState;
import app.puzzle.StartErrorCallback;
import app.puzzle.StartJsonCallback;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;

/**
 * Shows a grid of the category covers in the asset folder "categories". Tapping one opens its
 * pictures; back asks in the exit dialog, which also lists the promoted apps from the feed.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and reused each time back is pressed; the tests reach it through
     * this public field.
     */
    public Dialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        exitDialog = new Dialog(this, R.style.Dialog_No_Border);
        // Must come before setContentView on the dialog, since Android refuses window features
        // once content is set.
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_exit);

        ExitDialogClickListener exitDialogClickListener = new ExitDialogClickListener(this);
        // Both buttons share one listener, which receives the clicked view and so can tell Yes
        // from No.
        exitDialog.findViewById(R.id.cadbtnYes).setOnClickListener(exitDialogClickListener);
        exitDialog.findViewById(R.id.cadbtnNo).setOnClickListener(exitDialogClickListener);

        // Promoted apps for the exit dialog
        AppController appController = AppController.getInstance();
        // The queue is created only when absent, so a queue set up earlier, for example by a test
        // watching request events, is kept and receives this request.
        if (appController.requestQueue == null) {
            appController.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        JsonObjectRequest request = new JsonObjectRequest(getString(R.string.MORE_APPS_URL),
                new StartJsonCallback(this), new StartErrorCallback(this));
        // With this tag, the queue's cancelAll can drop such requests in one call.
        request.setTag(AppController.TAG);
        appController.requestQueue.add(request);

        try {
            // A cover "Animals.png" stands for the category and asset folder "Animals".
            String[] covers = getAssets().list("categories");
            // Kept parallel to covers: labels[i] names the cover covers[i].
            final String[] labels = new String[covers.length];
            for (int i = 0; i < covers.length; i++) {
                // Cuts from the last dot on, so "a.b.png" gives "a.b".
                labels[i] = covers[i].substring(0, covers[i].lastIndexOf('.'));
            }

            GridView gridView = (GridView) findViewById(R.id.grid);
            gridView.setAdapter(new AssetLabelAdapter(this, covers, "categories", labels));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // At this level the category and subcategory get the same label.
                    GameState.category = labels[position];
                    GameState.subcategory = labels[position];
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }
            });

        } catch (IOException e) {
            // If the folder cannot be listed, the grid gets no adapter and only the message shows;
            // the dialog and the feed request set up above stay in place.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back by itself never finishes the activity; finishing happens
        // through the dialog's Yes button.
        exitDialog.show();
    }
}
