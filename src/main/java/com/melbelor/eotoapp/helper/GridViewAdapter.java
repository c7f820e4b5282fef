/*
 * Shows an array of image locations as grid cells, loading each one with Picasso into a reused
 * ImageView that shows a loader placeholder until it arrives. Each cell spans the column width and
 * is 420 pixels high with 8 pixels of padding.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melbelor.eotoapp.R;
import com.squareup.picasso.Picasso;

public class GridViewAdapter extends BaseAdapter{
    private Context mContext;
    private String [] filepath;

    public GridViewAdapter(Context c,String [] fpath) {
        mContext = c;
        filepath = fpath;
    }

    public int getCount() {
        return filepath.length;
    }

    public String getItem(int position) {
        return filepath[position];
    }

    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            // Attributes are set only for new views. A recycled view already carries them.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 420));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        String item = getItem(position);
        // fit() resizes the image to the view's measured size and centerCrop fills it, trimming
        // any overflow.
        Picasso.get().load(item).placeholder(R.drawable.loader).fit().centerCrop().into(imageView);
        return imageView;
    }
}
