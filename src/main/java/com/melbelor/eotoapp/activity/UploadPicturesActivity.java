/*
 * Lets the user pick several images, shows them in a grid and uploads them, with the activity
 * details passed in by the launching screen, as one multipart POST. A multi-pick reply (request
 * code 200) stores the chosen paths in all_path and enables Done; Done starts ImageUploadTask,
 * which reads all_path and the username taken from LOGIN_PREF in init. Each image is downsampled,
 * re-encoded as JPEG and sent as Base64 text. The JSON reply's activity_id decides success. For a
 * valid id, the original files are also copied into EOTO/<id> on external storage. On success the
 * task opens WelcomePage; otherwise it shows a toast.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.Action;
import com.melbelor.eotoapp.helper.CustomGallery;
import com.melbelor.eotoapp.helper.GalleryAdapter;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPicturesActivity extends Activity {
	
	LinearLayout btnGalleryPickMul;
	
	LinearLayout doneBtn,cancelBtn;
	ViewSwitcher viewSwitcher;
	ImageLoader imageLoader;

	GalleryAdapter adapter;
	
	ImageView imgSinglePick,homeImg;
	String action,username;
	MultipartEntity entity;
	
	private ProgressDialog dialog;
	
	DatabaseHelper db;
	/**
	 * Upload endpoint: the base comes from the eoto.server system property, with a built-in
	 * fallback, and the add-activity page path is appended.
	 */
	String url=System.getProperty("eoto.server", "http://www.school-activities.example") + "/mobile-app/page/activity_add";

	String sResponse;
	long photoInsertion;
	long isInserted;
	/**
	 * Paths returned by the multi-pick screen, null until a request-code-200 result arrives. The
	 * upload task reads it for image_count, for the numbered parts and for the local copies.
	 */
	String[] all_path;
	
	TextView wcText;
	Handler handler;
	GridView gridGallery;
	/**
	 * Nothing in this class changes this value, so Done passes "0" and "eoto0.jpeg" to the task,
	 * and doInBackground never reads its params.
	 */
	int count = 0;
	boolean isAnySelected = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uploadpictures);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		homeImg = (ImageView)findViewById(R.id.homeImg);
		
		db = new DatabaseHelper(UploadPicturesActivity.this);
		
		initImageLoader();
		init();
		
		
		// Done starts disabled when the adapter reports no selection; only a successful multi-pick
		// in onActivityResult enables it.
		isAnySelected = adapter.isAnySelected();
		System.out.println("isAnySelected :: "+isAnySelected);
		if(isAnySelected == false){
			doneBtn.setEnabled(false);
		}
		
		homeImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(UploadPicturesActivity.this, WelcomePage.class);
				// Clearing the task leaves the welcome page as the only screen, so Back does not
				// return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Configures the global ImageLoader singleton; init must run after this because the adapter it
	 * builds uses the loader. Images are cached on disk, stretched to the exact view size and
	 * decoded as RGB_565, which uses 2 bytes per pixel. The memory cache holds only weak
	 * references.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	private void init() {

		handler = new Handler();
		
		gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setFastScrollEnabled(true);
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
		
		adapter.setMultiplePick(false);
		gridGallery.setAdapter(adapter);
		
		doneBtn = (LinearLayout) findViewById(R.id.done);
		
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		// Child 1 is shown at start. A multi-pick switches to child 0 (the grid), and a
		// single-pick result switches back to 1.
		viewSwitcher.setDisplayedChild(1);
		
		imgSinglePick = (ImageView) findViewById(R.id.imgSinglePick);

		SharedPreferences pref=getSharedPreferences("LOGIN_PREF",MODE_PRIVATE);
		// The field is still null here, so username stays null if no login has stored one.
		username = pref.getString("username",username);
		
		
		if(all_path==null){
			doneBtn.setEnabled(false);
		}
		btnGalleryPickMul = (LinearLayout) findViewById(R.id.btnGalleryPickMul);
		
		btnGalleryPickMul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
				// Code 200 is the multi-pick branch in onActivityResult; no request with code 100
				// is started in this class.
				startActivityForResult(i, 200);
			}
		});
		
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ImageUploadTask().execute(count+"","eoto"+ count +".jpeg");
			}
		});
	}

	

	

	
	/**
	 * Decodes an image at a reduced, power-of-two sample size. A bounds-only pass reads the size,
	 * and the scale doubles while either side is still 1024 or more. Example: for a 4000x3000
	 * image, the sides go to 2000x1500, then 1000x750, so scale is 4 and the bitmap is about
	 * 1000x750. A 1024x500 image still halves once, giving scale 2.
	 */
	public Bitmap decodeFile(String filePath) {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);

		final int REQUIRED_SIZE = 1024;

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		// halve the sample size until both sides are below REQUIRED_SIZE
		while (width_tmp >= REQUIRED_SIZE || height_tmp >= REQUIRED_SIZE) {
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(filePath, o2);
	}

	/**
	 * Compares canonical paths, which resolves .. and symbolic links, against the base plus a
	 * trailing separator. EOTO/12 passes, while EOTO itself, a sibling such as EOTO2/x, or an id
	 * like ../x that resolves outside all fail.
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// This reflects the grid before the result below is applied, so it may disable Done; a
		// successful multi-pick then enables it again.
		isAnySelected = adapter.isAnySelected();
		
		System.out.println("isAnySelected = "+!isAnySelected);
		if(isAnySelected == false){
			System.out.println("isAnySelected");
			doneBtn.setEnabled(false);
			
		}
		
		
		if (requestCode == 100 && resultCode == RESULT_OK) {

			adapter.clear();
			viewSwitcher.setDisplayedChild(1);
			String single_path = data.getStringExtra("single_path");
			imageLoader.displayImage("file://" + single_path,		imgSinglePick);

		} else if (requestCode == 200 && resultCode == RESULT_OK) {

			// A new multi-pick replaces all_path entirely; each path becomes a gallery item that
			// is added to the grid.
			all_path = data.getStringArrayExtra("all_path");

			ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();

			for (String string : all_path) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = string;

				dataT.add(item);
				
				System.out.println("dataT : "+dataT);
				System.out.println("path : "+string);
			}
			doneBtn.setEnabled(true);
			viewSwitcher.setDisplayedChild(0);
			
			adapter.addAll(dataT);
		}

	}
	/**
	 * Runs the upload off the UI thread. It returns the raw server reply on success, and null when
	 * any step throws or the server returns id -1. onPostExecute then picks a toast and the
	 * navigation from that value.
	 */
	class ImageUploadTask extends AsyncTask<String, Void, String>
	{
		
		String sResponse = null;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// ProgressDialog.show already displays the dialog. It is stored in the activity field
			// so the error path in doInBackground can dismiss it as well.
			dialog = ProgressDialog.show(UploadPicturesActivity.this,"Uploading","Please wait...", true);
			dialog.show();
		}
				
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				
				// studActivityData is read by index: 0 password, 1 activity id, 2 date, 3
				// duration, 4 objective, 5 description, 6 school id, 7 conducted by. A missing
				// extra or fewer than eight entries throws, and the outer catch turns that into a
				// null result.
				Bundle studActivityBundle = getIntent().getExtras();
				String[] studActivityArray = studActivityBundle.getStringArray("studActivityData"); 
				HttpClient client = new DefaultHttpClient();				
				HttpContext localContext = new BasicHttpContext();
				
				HttpPost post = new HttpPost(url);
				
				System.out.println("2");
				
				System.out.println("USERNAME : "+username);
				try
				{
					entity  = new MultipartEntity();
					entity.addPart("userid", new StringBody(username));
					
					entity.addPart("password",new StringBody(studActivityArray[0]));
					// image_count is the number of picked paths and matches the numbered
					// userfile_n and image_name_n parts added below.
					entity.addPart("image_count", new StringBody(String.valueOf(all_path.length)));
					entity.addPart("schoolid",new StringBody(studActivityArray[6]));
					entity.addPart("activityid",new StringBody(studActivityArray[1]));
					entity.addPart("activity_date",new StringBody(studActivityArray[2]));
					entity.addPart("activity_duration",new StringBody(studActivityArray[3]));
					entity.addPart("objective",new StringBody(studActivityArray[4]));
					entity.addPart("description",new StringBody(studActivityArray[5]));
					entity.addPart("conductedby",new StringBody(studActivityArray[7]));
			
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				
				// running image number, shared by the upload and the local copy loops
				int fileIndex = 0;
				for(String picturePath:all_path){
					System.out.println("iamge_path :" +picturePath);
					// Numbering starts at 1, so the first image is sent as userfile_1 and
					// image_name_1.
					fileIndex = fileIndex +1;
					
					// Keeps the text after the last slash; a path with no slash is used whole.
					String filename = picturePath.substring(picturePath.lastIndexOf("/")+1);
					System.out.println("File name : " +fileIndex +filename);
					// If the file can't be decoded, photo is null and compress throws. The outer
					// catch then ends the whole upload with a null result.
					Bitmap photo = decodeFile(picturePath);
			        ByteArrayOutputStream baos = new ByteArrayOutputStream();
			        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			        byte[] byteArrayImage = baos.toByteArray();
			        System.out.println("params[1] : "+byteArrayImage.toString());
				        
			        // JPEG at quality 100, then Base64 with DEFAULT flags, which inserts line
			        // breaks. The result is sent as a plain text part, not a file part.
			        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
				       
			        try
					{
			        	entity.addPart("userfile_"+fileIndex, new StringBody(encodedImage));
			        	entity.addPart("image_name_"+fileIndex, new StringBody(filename));
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					
				}		
				post.setEntity(entity);
				HttpResponse response = client.execute(post, localContext);
				sResponse = EntityUtils.toString(response.getEntity());
				System.out.println("sResponse : " +sResponse);
				
				JSONObject jsonO = new JSONObject(sResponse);
				
				// Expects a reply shaped like {"activity_id":[{"activity_id":...}]}. A missing
				// key, a non-array value or non-JSON text throws and is handled as failure below.
				String activityId = ((JSONArray)jsonO.get("activity_id")).getJSONObject(0).get("activity_id").toString();
				// An id of -1 is the server's refusal, so it is no success either.
				if (activityId.equals("-1")) {
					sResponse = null;
				}
				File eotoDir = new File(Environment.getExternalStorageDirectory(), "EOTO");
				
				// Copies only for a real id whose folder resolves inside EOTO, which keeps the
				// delete below within that folder.
				if(!activityId.equals("-1") && isInsideFolder(eotoDir, new File(eotoDir, activityId))){
					
					String path = Environment.getExternalStorageDirectory().toString()+"/EOTO/"+activityId;
					File f = new File(path); 
					// Only the folder's direct entries are deleted before the new copies are
					// written.
					if (f.exists()) {
					    File[] files = f.listFiles();
					    
					    for(int k=0; k < files.length; k++)
					    {
					        files[k].delete();
					    }
					
				    }
					
					
					for(String picturePath:all_path){
						System.out.println("picturePath :" +picturePath);
						// fileIndex continues from the upload loop. With three images, the copies
						// are named IMG_4.jpg to IMG_6.jpg.
						fileIndex = fileIndex +1;
						
						String filenamenew = picturePath.substring(picturePath.lastIndexOf("/")+1);
						System.out.println("File name : " +filenamenew);
						
						File oldfile=new File(filenamenew);
				        String newfileName = "IMG_"+fileIndex+".jpg";
				        File newfile =new File(newfileName);
				        oldfile.renameTo(newfile);
						
						File direct = new File(Environment.getExternalStorageDirectory() +"/EOTO/"+ activityId+"/");
				        
				        if(!direct.exists()) {
				            direct.mkdirs();
				        }
				        try {
				            File sd = Environment.getExternalStorageDirectory();

				            // If external storage can't be written, a toast is posted to the UI
				            // thread and this image is skipped.
				            if (sd.canWrite()) {
				                String _path = "/EOTO/"+ activityId+"/"+newfile;

				                File srcFile = new File(picturePath);
				                File destFile = new File(sd, _path);
				                System.out.println("(sd.canWrite()) = " + String.valueOf(sd.canWrite()));

				                if (srcFile.exists()) {
				                    // Copies the original file byte for byte, not the recompressed
				                    // JPEG. The resources block closes both channels.
				                    try (FileChannel src = new FileInputStream(srcFile).getChannel();
				                         FileChannel dst = new FileOutputStream(destFile).getChannel()) {
				                        dst.transferFrom(src, 0, src.size());
				                    }
				                }

				            } else {
				            	runOnUiThread(new Runnable() {
				            		public void run() {
				            			Toast.makeText(UploadPicturesActivity.this.getApplicationContext(), "SDCARD Not writable.", Toast.LENGTH_LONG).show();
				            		}
				            	});
				            }
				        } catch (Exception e) {
				        	// A failed copy only prints here, and the loop goes on with the next
				        	// image.
				        	System.out.println("Error :" + e.getMessage());
				        }
					}
				}
				
			}
			catch (Exception e)
			{
				// The dialog is dismissed early on error; onPostExecute checks isShowing, so it
				// does not dismiss twice.
				if (dialog.isShowing())
				{
					dialog.dismiss();
				}
				Log.e(e.getClass().getName(), e.getMessage(), e);
				// An error or a reply that is not the expected JSON is no success.
				sResponse = null;
			}
			return sResponse;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				if (dialog.isShowing())
				{
					dialog.dismiss();
				}
				System.out.println("onPostExecute : " +result);
				// Non-null means a reply arrived with an id other than -1. WelcomePage is then
				// opened without finishing this activity.
				if (result != null)
				{
					Toast.makeText(getApplicationContext(), " Data inserted successfully", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(UploadPicturesActivity.this, WelcomePage.class);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Can not communicate to server!", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}
		}
	}

}
