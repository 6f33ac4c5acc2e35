/*
 * Click handler shared by the exit dialog's two buttons and chosen by view id: one dismisses the
 * dialog and opens this app's store page, the other dismisses it and finishes the start activity;
 * other ids do nothing.
 */
package app.puzzle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvonia.twicejigsawpuzzle.R;
import com.dorvonia.twicejigsawpuzzle.StartActivity;

public class ExitDialogClickListener implements View.OnClickListener
{
    public final StartActivity activity;

    public ExitDialogClickListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cadbtnNo:
                activity.exitDialog.dismiss();
                // getPackageName returns the running app's package, so the link points at this app
                // itself.
                String url = "https://play.google.com/store/apps/details?id="+activity.getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                break;
            case R.id.cadbtnYes:
                activity.exitDialog.dismiss();
                activity.finish();
                break;
        }
    }
}
