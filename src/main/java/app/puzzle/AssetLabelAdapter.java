/*
 * Grid adapter whose cells pair an asset image with a text label: the file name and label at the
 * same position are bound together, and the image is loaded asynchronously with Picasso from the
 * asset folder.
 */
package app.puzzle;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonia.twicejigsawpuzzle.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class AssetLabelAdapter extends BaseAdapter 
{
	public Context context;
	public String folder;

	public String[] fileNames;
	/**
	 * Read at the same positions as fileNames, so it must be at least as long; a shorter array
	 * throws ArrayIndexOutOfBoundsException in getView.
	 */
	public String[] labels;

	public AssetLabelAdapter(Context c, String[] names,String imageFolder,String[] text)
	{
		this.context = c;
		fileNames=names;
		folder = imageFolder;
		labels = text;
	}

	public int getCount()
	{
		return fileNames.length;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	// inflate or reuse a grid element, set its label and load the asset image into it
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    View gridElement = convertView; 
	    ImageView imgView; 

	    if (gridElement == null) 
	    { 
	        LayoutInflater inflater = LayoutInflater.from(context); 
	        gridElement = inflater.inflate(R.layout.grid_element_main, null); 
	    } 
	    
		TextView text = (TextView)gridElement.findViewById(R.id.gridTextview);
		text.setText(labels[position]);
        
        imgView = (ImageView)gridElement.findViewById(R.id.gridImageview);
        // Clearing the old bitmap first keeps a recycled cell from showing the previous row's
        // picture while the new one loads.
        imgView.setImageBitmap(null);
        
        String fullPath = "//android_asset/"+folder+"/"+fileNames[position];
        Uri imageUri = Uri.fromFile(new File(fullPath));
        Picasso.get().load(imageUri).into(imgView, null);
        
        return gridElement;
	}


}
