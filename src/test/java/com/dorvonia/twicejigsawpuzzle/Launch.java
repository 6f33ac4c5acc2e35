/*
 * Launches whichever activity the manifest names as the launcher, with the promoted-apps feed
 * served locally. It waits until every cover in the grid has a drawable, then draws the window
 * into a bitmap. Picasso's provider is registered first so that Picasso has a context under
 * Robolectric, and native graphics mode makes the drawing produce real pixels.
 */
package com.dorvonia.twicejigsawpuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import promo.PromoServer;

/**
 * Starts the app under Robolectric as a device would: `mvn -B test -Dtest=Launch`. Writes the
 * start screen to target/launch.png and prints the category labels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // Started before the activity, because onCreate sends the feed request at once.
        HttpServer promo = PromoServer.start(app.getString(R.string.MORE_APPS_URL));
        Robolectric.setupContentProvider(PicassoProvider.class);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved from the launch intent rather than fixed, so the capture follows
        // whatever the manifest launches.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Covers arrive through Picasso on its own threads; await keeps running the main looper
        // until they show.
        StartActivityTest.await(() -> coversShown(grid));

        // Picasso fades each cover in by the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view, which has its size after the layout pass that setup runs.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.gridTextview)).getText());
        }
        // An argument of 0 stops the server without waiting for open exchanges.
        promo.stop(0);
    }

    /**
     * Any cover without a drawable yields false. An empty grid also yields false, so await cannot
     * pass before the adapter has filled the grid.
     */
    static boolean coversShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.gridImageview)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }
}
