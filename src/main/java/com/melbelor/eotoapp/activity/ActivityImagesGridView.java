/*
 * Shows a grid of images for one activity, named by the trackingId extra, and opens a single image
 * when one is tapped. onCreate reads the logged-in username from LOGIN_PREF and looks up that
 * teacher's password in the local database. It then passes username, password and tracking id to a
 * FetchActivityImages task. When the response reports success, each returned image name becomes a
 * full URL, and the URL array fills the grid. The same array goes to ViewActivityImage along with
 * the tapped position.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.FetchActivityImages;
import com.melbelor.eotoapp.helper.GridViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityImagesGridView extends Activity {

	private String[] mThumbIds;
	private Context mContext;
	String imagePath;

	List<String> urls;

	DatabaseHelper databaseHelper;

	String userId, pwd;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gridview_main);

		final GridView gridview = (GridView) findViewById(R.id.imggridview);

		databaseHelper = new DatabaseHelper(ActivityImagesGridView.this);

		mContext = getApplicationContext();

		urls = new ArrayList<String>();

		SharedPreferences pref = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
		userId = pref.getString("username", userId);

		// pwd is left null when no teacher row matches the username, and the null is then passed
		// to the fetch.
		Cursor teacherCursor = databaseHelper.getTeacherDetails(userId);
		if(teacherCursor.moveToFirst()) {
			pwd =  teacherCursor.getString(teacherCursor.getColumnIndex("password"));
		} 
		teacherCursor.close();
		
		Bundle extras = getIntent().getExtras();
		final String trackingId = extras.getString("trackingId");

		new FetchActivityImages(ActivityImagesGridView.this.mContext)
		{
			@Override
			public void performDbOpration(JSONObject resobj)
			{
				try {

					// The response must hold a result array whose first object has success equal
					// to true (case-insensitive, trimmed); otherwise the grid stays empty, and any
					// parse error is only logged.
					JSONArray resarray =(JSONArray) resobj.get("result");
					String status = resarray.getJSONObject(0).get("success").toString().trim();
					if (status.equalsIgnoreCase("true")) {

						JSONArray activityarray =(JSONArray) resobj.get("activity");
						for(int i=0;i<activityarray.length();i++)
						{
							// Example: trackingId 42 and imagename a.jpg give the base plus
							// /eoto-app/assets/uploads/activity-images/42/a.jpg. The base comes
							// from the eoto.server system property, with a fallback host.
							imagePath =System.getProperty("eoto.server", "http://www.app-host.example") + "/eoto-app/assets/uploads/activity-images/"+ trackingId +"/";
							urls.add(imagePath+activityarray.getJSONObject(i).get("imagename").toString());
						}
						mThumbIds = urls.toArray(new String[urls.size()]); 

						gridview.setAdapter(new GridViewAdapter(ActivityImagesGridView.this, mThumbIds));
					}
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}


			}


		}.execute(userId,pwd,trackingId);


		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				Intent i = new Intent(getApplicationContext(), ViewActivityImage.class);
				Bundle bundle = new Bundle();
				// mThumbIds is set only after a successful fetch; the viewer gets the whole URL
				// list plus the index of the tapped cell, so it can start at that image.
				bundle.putStringArray("MyArray", mThumbIds);
				i.putExtras(bundle);

				i.putExtra("id", position);
				startActivity(i);
			}
		});
	}
}
