/*
 * Tests the start screen's covers and category tap, and the exit dialog with and without the
 * promoted-apps feed. The static await helper, also used by the other test classes, polls a
 * condition while advancing the main looper, because Picasso and Volley work on their own threads
 * and post their results there. start() also checks that the manifest's launcher is StartActivity.
 * The feed test serves the feed locally and stops the server in a finally block.
 */
package com.dorvonia.twicejigsawpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    /**
     * Taken fresh in each test, since Robolectric creates a new application per test.
     */
    AppController app;

    @Before
    public void setUp() {
        app = (AppController) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until done holds, as Picasso and Volley deliver there from their threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds of real time. The sleep gives background
        // threads time to work; idleFor runs what they posted and moves the looper clock forward,
        // which Picasso's fades depend on.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Fails the test when the condition never held, instead of letting it carry on with a
        // half-loaded screen.
        assertTrue(done.getAsBoolean());
    }

    StartActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here first if the manifest ever launches a different activity.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, launch).setup().get();
    }

    @Test
    public void launcherShowsCoversAndATapOpensTheCategory() throws Exception {
        StartActivity activity = start();
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        await(() -> Launch.coversShown(grid));
        // The assets hold two covers, listed as Circles and then Squares.
        assertEquals(2, grid.getChildCount());
        assertEquals("Circles", ((TextView) grid.getChildAt(0).findViewById(R.id.gridTextview)).getText().toString());
        assertEquals("Squares", ((TextView) grid.getChildAt(1).findViewById(R.id.gridTextview)).getText().toString());

        // Taps the second cover, Squares.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent has no extras; the category reaches MainActivity through GameState,
        // which the tap set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The title is the category followed by " Jigsaw".
        assertEquals("Squares Jigsaw", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        GridView pictures = (GridView) main.findViewById(R.id.grid);
        // The Squares category holds three pictures. In this grid each child is itself the
        // ImageView, unlike in the cover grid.
        await(() -> pictures.getChildCount() == 3
                && ((ImageView) pictures.getChildAt(2)).getDrawable() != null);
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void exitDialogListsThePromotedAppsAndAnswers() throws Exception {
        // Started before the activity, because onCreate sends the feed request at once.
        HttpServer promo = PromoServer.start(app.getString(R.string.MORE_APPS_URL));
        try {
            StartActivity activity = start();
            ListView list = (ListView) activity.exitDialog.findViewById(R.id.lstApps);
            // The list gets its adapter only once the feed response has been delivered.
            await(() -> list.getAdapter() != null);

            activity.onBackPressed();
            assertTrue(activity.exitDialog.isShowing());
            // The feed lists two apps, and their rows appear only after the dialog is shown and
            // laid out.
            await(() -> list.getChildCount() == 2);
            assertEquals("Chess Lessons", ((TextView) list.getChildAt(1).findViewById(R.id.txtAdText)).getText().toString());

            // A row's click area opens that app's Play Store listing with ACTION_VIEW.
            list.getChildAt(1).findViewById(R.id.relClickHere).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=org.example.chess", store.getDataString());

            // No closes the dialog, opens the app's own store page, and leaves the activity
            // running.
            activity.exitDialog.findViewById(R.id.cadbtnNo).performClick();
            assertFalse(activity.exitDialog.isShowing());
            assertEquals("https://play.google.com/store/apps/details?id=com.dorvonia.twicejigsawpuzzle",
                    shadowOf(activity).getNextStartedActivity().getDataString());
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            // Yes closes the dialog and finishes the activity.
            activity.exitDialog.findViewById(R.id.cadbtnYes).performClick();
            assertFalse(activity.exitDialog.isShowing());
            assertTrue(activity.isFinishing());
        } finally {
            promo.stop(0);
        }
    }

    @Test
    public void exitDialogWorksWithoutTheFeed() throws Exception {
        // The queue is made here only to see when the failed request has been delivered.
        app.requestQueue = Volley.newRequestQueue(app);
        AtomicBoolean finished = new AtomicBoolean();
        // compareAndSet only changes the flag while it is false, so the first REQUEST_FINISHED
        // event sets it and it then stays true.
        app.requestQueue.addRequestEventListener((request, event) -> finished.compareAndSet(false, event == RequestQueue.RequestEvent.REQUEST_FINISHED));

        // onCreate keeps this queue because it only creates one when none exists; with no server
        // running, the feed request fails.
        StartActivity activity = start();
        await(finished::get);

        activity.onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
        // With no adapter, the error callback has left the list empty, yet the dialog still
        // answers.
        assertNull(((ListView) activity.exitDialog.findViewById(R.id.lstApps)).getAdapter());
        activity.exitDialog.findViewById(R.id.cadbtnYes).performClick();
        assertTrue(activity.isFinishing());
    }
}
