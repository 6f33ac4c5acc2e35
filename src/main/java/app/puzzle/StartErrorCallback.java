/*
 * Volley error listener for the start screen's request; it keeps a reference to the start activity
 * but takes no action on failure.
 */
package app.puzzle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvonia.twicejigsawpuzzle.StartActivity;

public class StartErrorCallback implements Response.ErrorListener
{
    public final StartActivity activity;

    public StartErrorCallback(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Without the feed the exit dialog's list stays empty.
    }
}
