package app.puzzle;

import android.widget.ListView;

import com.android.volley.Response;
import com.dorvonia.twicejigsawpuzzle.R;
import com.dorvonia.twicejigsawpuzzle.StartActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the start activity for a JSON response callback.
 */
public class StartJsonCallback implements Response.Listener<JSONObject>
{
    public final StartActivity activity;

    public StartJsonCallback(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        // The feed is {"apps": ["iconName@@@packageName@@@text", ...]}, one entry per promoted app.
        try
        {
            JSONArray apps = response.getJSONArray("apps");
            String[] data = new String[apps.length()];
            for (int i = 0; i < data.length; i++)
            {
                data[i] = apps.getString(i);
            }

            ListView list = (ListView) activity.exitDialog.findViewById(R.id.lstApps);
            list.setAdapter(new ExitAdAdapter(activity, data));
        }
        catch (JSONException e)
        {
            // A malformed feed leaves the list empty, as a missing one does.
        }
    }
}
