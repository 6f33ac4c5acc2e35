/*
 * List adapter for the exit dialog's promoted-app rows. Each data string is split into an icon
 * name, a package name and display text; the icon is fetched over the network with Picasso, and
 * tapping the row opens that package's store page through an ACTION_VIEW intent. Rows are recycled
 * with a holder kept in the view tag.
 */
package app.puzzle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonia.twicejigsawpuzzle.R;
import com.squareup.picasso.Picasso;

public class ExitAdAdapter extends BaseAdapter
{
    public String[] adData;
    public LayoutInflater inflater;
    public Context context;

    public ExitAdAdapter(Context context,String[] data)
    {
        adData = data;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Caches a row's three child views so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder
    {
        public ImageView icon;
        public TextView text;
        public RelativeLayout clickArea;
    }

    @Override
    public int getCount()
    {
        return adData.length;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.adapter_exit_ad, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgAdImage);
            holder.text = (TextView) convertView.findViewById(R.id.txtAdText);
            holder.clickArea = (RelativeLayout) convertView.findViewById(R.id.relClickHere);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // each entry is "iconName@@@packageName@@@text"
        final String[] parts = adData[position].split("@@@");
        String iconPath = "http://icons.example/www/voodoo/icon/" + parts[0] + ".png";
        Picasso.get().load(iconPath).into(holder.icon, null);
        // split drops trailing empty strings, so the third part must be non-empty:
        // "star@@@org.sample.game@@@" splits into two parts and parts[2] throws.
        holder.text.setText(parts[2]);

        // A new listener is set on every bind so a recycled row opens the package of its current
        // position, captured through the final parts array.
        holder.clickArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String url = "https://play.google.com/store/apps/details?id=" + parts[1];

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
