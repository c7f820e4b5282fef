/*
 * Shows one image full screen. The "MyArray" extra is wrapped in a GridViewAdapter, the entry at
 * the "id" position becomes the URL, and DownloadImage fetches and decodes it off the UI thread
 * before setting it on the view.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.GridViewAdapter;

import java.io.InputStream;
import java.net.URL;

public class ViewActivityImage extends Activity{
	
	ImageView img;
	ProgressDialog pDialog;
	Bitmap bitmap;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);
		
		Bundle b = getIntent().getExtras();
		String[] strArray = b.getStringArray("MyArray");
		int pos = getIntent().getExtras().getInt("id");
		GridViewAdapter g = new GridViewAdapter(this, strArray);
		img=(ImageView)findViewById(R.id.full_image_view);
		
		final String url = g.getItem(pos);
		
		new DownloadImage().execute(url);
		
		
	}
	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {


        /**
         * Opens the URL stream and decodes it; any failure, such as a malformed URL, a network
         * error or undecodable data, is caught and gives null.
         */
        protected Bitmap doInBackground(String... urls) {
         
            String imageURL = urls[0];
 
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                try (InputStream input = new URL(imageURL).openStream()) {
                    // Decode Bitmap
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

 
        protected void onPostExecute(Bitmap result) {
            // A null result clears the view, and the toast reports the failure.
            img.setImageBitmap(result);
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
