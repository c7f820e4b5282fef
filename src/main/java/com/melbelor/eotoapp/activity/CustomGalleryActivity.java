/*
 * Grid picker over the device's media-store pictures, run in one of two modes chosen by the
 * starting intent's action. onCreate sets up the shared ImageLoader, fills a GalleryAdapter with
 * the paths from getGalleryPhotos, and wires two exits: in multiple mode, item taps toggle
 * selection and Done returns every selected path; in single mode, the first tap returns that one
 * path. Both exits set RESULT_OK and finish, so the caller reads the extras in onActivityResult.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.Action;
import com.melbelor.eotoapp.helper.CustomGallery;
import com.melbelor.eotoapp.helper.GalleryAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The gallery picker: lists the pictures of the device's media store. For ACTION_MULTIPLE_PICK the
 * user ticks several and Done returns their paths in the String[] extra "all_path"; for
 * ACTION_PICK a tap returns one path in "single_path".
 */
public class CustomGalleryActivity extends Activity {

	GridView gridGallery;
	GalleryAdapter adapter;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only the first time any
		// screen needs it.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// Any action other than ACTION_MULTIPLE_PICK, including a missing one, gives single-pick
		// mode.
		final boolean multiple = Action.ACTION_MULTIPLE_PICK.equals(getIntent().getAction());
		gridGallery = (GridView) findViewById(R.id.gridGallery);
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
		// The mode is set before the items are added, so the grid is built in the right mode from
		// the start.
		adapter.setMultiplePick(multiple);
		gridGallery.setAdapter(adapter);
		adapter.addAll(getGalleryPhotos());

		View doneBtn = findViewById(R.id.done);
		doneBtn.setVisibility(multiple ? View.VISIBLE : View.GONE);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<CustomGallery> selected = adapter.getSelected();
				// The array keeps the adapter's selection order, and is empty if nothing was
				// ticked.
				String[] allPath = new String[selected.size()];
				for (int i = 0; i < allPath.length; i++) {
					allPath[i] = selected.get(i).sdcardPath;
				}
				setResult(RESULT_OK, new Intent().putExtra("all_path", allPath));
				finish();
			}
		});

		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (multiple) {
					// In multiple mode a tap only toggles the item; nothing is returned until
					// Done.
					adapter.changeSelection(view, position);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("single_path", adapter.getItem(position).sdcardPath));
					finish();
				}
			}
		});
	}

	/**
	 * The file paths of the pictures in the media store, newest first.
	 */
	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
		// _ID is fetched for the sort order; only DATA is read into the items.
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media._ID + " DESC");
		// A null cursor leaves the list empty, so the grid opens with no pictures.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				galleryList.add(item);
			}
			cursor.close();
		}
		return galleryList;
	}
}
