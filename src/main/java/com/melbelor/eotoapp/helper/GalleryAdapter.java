/*
 * Backs a grid of CustomGallery items, each with a selection flag, and can show a multi-select
 * marker on every cell. addAll replaces the list and refreshes the view. selectAll,
 * changeSelection and the query methods read or flip the isSeleted flags. getView loads each image
 * from its sdcardPath through the supplied ImageLoader and mirrors the flag onto the marker.
 * setMultiplePick should be called before cells are created, because marker visibility is set only
 * when a cell is first inflated.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melbelor.eotoapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    /**
     * The adapter owns this list. getSelected copies the list but shares the item objects, so
     * flags changed here show through the copies.
     */
    private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
    private LayoutInflater infalter;
    /**
     * Read when a cell is inflated and on every bind. Recycled cells keep the visibility they were
     * created with.
     */
    private boolean isActionMultiplePick;
    ImageLoader imageLoader;
    private Context mContext;

    public GalleryAdapter(Context c, ImageLoader imageLoader) {
        infalter = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when addAll replaces the data.
        return position;
    }

    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    /**
     * Sets every flag and redraws all cells.
     */
    public void selectAll(boolean selection) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isSeleted = selection;
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unselected item and is true for an empty list.
     */
    public boolean isAllSelected() {
        boolean isAllSelected = true;
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isSeleted) {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    /**
     * Stops at the first selected item and is false for an empty list.
     */
    public boolean isAnySelected() {
        boolean isAnySelected = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSeleted) {
                isAnySelected = true;
                break;
            }
        }
        return isAnySelected;
    }

    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSeleted) {
                dataT.add(data.get(i));
            }
        }
        return dataT;
    }

    /**
     * Clears first, so the list afterwards holds only the given files. A null argument is caught
     * after the clear, leaving the adapter empty.
     */
    public void addAll(ArrayList<CustomGallery> files) {
        try {
            this.data.clear();
            this.data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * v must be a cell made by getView, since its tag has to be a ViewHolder. Only that cell is
     * updated, with no full redraw.
     */
    public void changeSelection(View v, int position) {
        if (data.get(position).isSeleted) {
            data.get(position).isSeleted = false;
        } else {
            data.get(position).isSeleted = true;
        }
        ((ViewHolder) v.getTag()).imgQueueMultiSelected.setSelected(data.get(position).isSeleted);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View vi = convertView;
        if (convertView == null) {
            vi = infalter.inflate(R.layout.gallery_item, null);
            holder = new ViewHolder();
            holder.imgQueue = (ImageView) vi.findViewById(R.id.imgQueue);
            holder.imgQueueMultiSelected = (ImageView) vi.findViewById(R.id.imgQueueMultiSelected);

            if (isActionMultiplePick) {
                holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
            } else {
                holder.imgQueueMultiSelected.setVisibility(View.GONE);
            }

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Tags the image with the position it is currently bound to.
        holder.imgQueue.setTag(position);
        try {
            imageLoader.displayImage("file://" + data.get(position).sdcardPath, holder.imgQueue,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Shows no_media while the image loads, so a recycled cell does not
                            // keep its old picture.
                            holder.imgQueue
                                    .setImageResource(R.drawable.no_media);
                            super.onLoadingStarted(imageUri, view);
                        }
                    });

            if (isActionMultiplePick)
                holder.imgQueueMultiSelected.setSelected(data.get(position).isSeleted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * Clears the disc and memory caches of the loader passed in, which can be shared beyond this
     * adapter.
     */
    public void clearCache() {
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    public class ViewHolder {
        ImageView imgQueue;
        ImageView imgQueueMultiSelected;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
