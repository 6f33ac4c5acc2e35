/*
 * Grid adapter that shows one image per file name from an asset folder, loading each one
 * asynchronously with Picasso into a recycled or newly inflated cell. The count comes from the
 * names array, which must not be null; items and ids are not exposed.
 */
package app.puzzle;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvonia.twicejigsawpuzzle.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class AssetImageAdapter extends BaseAdapter 
{
	public Context context;
	public String folder;

	public String[] fileNames;

	public AssetImageAdapter(Context c, String[] names,String imageFolder)
	{
		this.context = c;
		fileNames=names;
		folder = imageFolder;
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

	// inflate or reuse a grid element and load the asset image into it
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    View gridElement = convertView; 
	    ImageView imgView; 

	    if (gridElement == null) 
	    { 
	        LayoutInflater inflater = LayoutInflater.from(context); 
	        gridElement = inflater.inflate(R.layout.grid_element, null); 
	    } 
	    
        imgView = (ImageView)gridElement.findViewById(R.id.gridImageview);
        // Clears whatever a recycled cell still shows so it doesn't display the previous picture
        // until the new load completes.
        imgView.setImageBitmap(null);
        
        // Example: folder "animals" and name "cat.jpg" give "//android_asset/animals/cat.jpg".
        String fullPath = "//android_asset/"+folder+"/"+fileNames[position];
        Uri imageUri = Uri.fromFile(new File(fullPath));
        Picasso.get().load(imageUri).into(imgView, null);
        
        return gridElement;
	}


}
