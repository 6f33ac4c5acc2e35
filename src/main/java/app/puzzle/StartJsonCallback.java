package app.puzzle;

import com.dorvonia.twicejigsawpuzzle.StartActivity;

import org.json.JSONObject;

/**
 * Holds the start activity for a JSON response callback.
 */
public class StartJsonCallback implements b.a.b.q.b_2<JSONObject>
{
    public final StartActivity activity;

    public StartJsonCallback(StartActivity activity)
    {
        this.activity = activity;
    }
}
