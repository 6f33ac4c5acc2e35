package app.puzzle;

import com.dorvonia.twicejigsawpuzzle.StartActivity;

/**
 * Holds the start activity for a request error callback.
 */
public class StartErrorCallback implements b.a.b.q.a_2
{
    public final StartActivity activity;

    public StartErrorCallback(StartActivity activity)
    {
        this.activity = activity;
    }
}
