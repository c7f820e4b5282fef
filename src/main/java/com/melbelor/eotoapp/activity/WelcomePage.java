/*
 * Runs a teacher's home screen. It reads the logged-in name, user id and role from the
 * "LOGIN_PREF" preferences, loads the password and school list from the local DatabaseHelper, and
 * runs FetchTeacherDailyAttedanceData to show this month's present and absent days and today's
 * punch times. Punch-in asks for a school in a dialog and passes "punchin", the school id and the
 * coordinates to InsertTeacherAttedance. Punch-out passes "punchout" with the stored schoolId. The
 * enabled state of the two punch buttons and the text of inTime and outTime are state shared by
 * all the handlers, and the student attendance button reads that text. The role decides which
 * panels stay visible, and logout clears the preferences and restarts at MainActivity.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.FetchLoginDetails;
import com.melbelor.eotoapp.helper.FetchTeacherDailyAttedanceData;
import com.melbelor.eotoapp.helper.InsertTeacherAttedance;
import com.melbelor.eotoapp.pojo.SchoolDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomePage extends Activity{

	TextView punchIn,punchOut;
	LinearLayout inTimebtn = null;
	LinearLayout outTimebtn = null;
	LinearLayout logoutBtn,studAttendBtn,examResultBtn,examHistoryBtn,viewSyllabusBtn,viewSyllabus,studActivityBtn,activityHistory;
	TextView inTime,outTime,presentDays,absentDays,loginUserName,userRole,currentMonAndYear,tvLatitude,tvLongitude;
	/**
	 * Activity context used to inflate and build the school dialog in punchIn; mContext below is
	 * the application context, used for the background tasks, the location service and the spinner
	 * adapter.
	 */
	final Context context = this;
	LinearLayout teachAttendance,syllabusPlanningBtn,syllabusExcBtn,syllabusHisBtn,activitylayout,examLayout,attendanceLayout;
	private static Context mContext;
	LocationManager locationManager;
	private GpsTracker gpsTracker;
	String role,username,userId;
	double lat = 0.0;
	double lng = 0.0;
	boolean gpsEnable=false;
	/**
	 * schoolId is filled either by the daily fetch, when today has a punch-in but no punch-out, or
	 * after a punch-in response, from the chosen spinner row. It stays "" if neither has happened,
	 * and punchOut sends whatever it holds.
	 */
	String inDateTime="",schoolId="",outDatetime="",attendanceDate="",schoolCnt;
	SimpleDateFormat inDate=null,outDate=null,dateFormat=null;
	String intime ="",oTime="",currentTime;
	String successMsg="";
	DatabaseHelper db;
	long isInserted,isUpdated;
	String currentDateFormat="",pwd="";
	List<Address> addresses;
	int presentCnt =0;
	/**
	 * presentCnt keeps the "present" value of the last attendance entry read; it stays 0 when the
	 * fetch brings none.
	 */
	int attedanceId=0,srno=-1;
	private FetchLoginDetails fld;
	private View bar;
	private ArrayList<SchoolDetails> schoolNameList = new ArrayList<SchoolDetails>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		mContext=getApplicationContext();
		db= new DatabaseHelper(this);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			loginUserName = (TextView) findViewById(R.id.loginUserName);
			userRole = (TextView) findViewById(R.id.userRole);
			tvLatitude = (TextView) findViewById(R.id.latitude);
			tvLongitude = (TextView) findViewById(R.id.longitude);
			currentMonAndYear = (TextView) findViewById(R.id.currentMonAndYear);
				
			presentDays=(TextView)findViewById(R.id.presentDays);
			absentDays=(TextView)findViewById(R.id.absentDays);
			inTime=(TextView)findViewById(R.id.inTime);
			outTime=(TextView)findViewById(R.id.outTime);
			punchIn=(TextView)findViewById(R.id.punchIn);
			punchOut=(TextView)findViewById(R.id.punchOut);
			logoutBtn=(LinearLayout)findViewById(R.id.logoutBtn);
			inTimebtn=(LinearLayout)findViewById(R.id.inTimebtn);
			outTimebtn=(LinearLayout)findViewById(R.id.outTimeBtn);
			studAttendBtn=(LinearLayout)findViewById(R.id.studentAttendanceBtn);
			studActivityBtn=(LinearLayout)findViewById(R.id.activityReportBtn);
			activityHistory=(LinearLayout)findViewById(R.id.activityHistory);
			teachAttendance=(LinearLayout)findViewById(R.id.teachAttendance);
			examResultBtn=(LinearLayout)findViewById(R.id.examResultBtn);
			examHistoryBtn=(LinearLayout)findViewById(R.id.examHistoryBtn);
			syllabusExcBtn=(LinearLayout)findViewById(R.id.syllabusExcBtn);
			syllabusHisBtn=(LinearLayout)findViewById(R.id.syllabusHisBtn);
			examLayout=(LinearLayout)findViewById(R.id.examLayout);
			activitylayout=(LinearLayout)findViewById(R.id.activitylayout);
			attendanceLayout=(LinearLayout)findViewById(R.id.attendanceLayout);
			bar=findViewById(R.id.progressBar);
			
			/******************Get login data using shared preference.*************************/
			
			SharedPreferences sharedPreferencesObject  = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
			// Each getString fallback is the field's current value, which is still null on a fresh
			// create, so a missing key leaves the field null.
			username=sharedPreferencesObject.getString("name", username);
			userId=sharedPreferencesObject.getString("username", userId);
			role=sharedPreferencesObject.getString("role", role);
			
			
			// The school list is read again at each punch and report tap, so rows added to the
			// local database later are picked up.
			schoolNameList=db.getSchoolNameData(userId,"Teacher");
			((GradientDrawable) studAttendBtn.getBackground()).setColor(Color.parseColor("#c12924"));
			((GradientDrawable) studActivityBtn.getBackground()).setColor(Color.parseColor("#527176"));
			((GradientDrawable) activityHistory.getBackground()).setColor(Color.parseColor("#5c36af"));
			((GradientDrawable) teachAttendance.getBackground()).setColor(Color.parseColor("#ad1455"));
			((GradientDrawable) logoutBtn.getBackground()).setColor(Color.parseColor("#c0c0c0"));
			((GradientDrawable) examResultBtn.getBackground()).setColor(Color.parseColor("#ad1455"));
			((GradientDrawable) examHistoryBtn.getBackground()).setColor(Color.parseColor("#527176"));
			((GradientDrawable) syllabusExcBtn.getBackground()).setColor(Color.parseColor("#54c9dc"));
			((GradientDrawable) syllabusHisBtn.getBackground()).setColor(getResources().getColor(R.color.syllabus));
			// Punch-out stays disabled until the daily fetch shows an open punch-in or a punch-in
			// succeeds.
			punchOut.setEnabled(false);
			
			tvLatitude.setVisibility(View.GONE);
			tvLongitude.setVisibility(View.GONE);
			
			{
					
					// The stored password is passed with the user id to every background call; pwd
					// stays "" if no teacher row exists. The cursor is closed on both paths.
					Cursor c=db.getTeacherDetails(userId);
					if(c!=null && c.moveToFirst())
					{
						pwd=c.getString(c.getColumnIndex("password"));
					}
					if(c!=null) c.close();
					
					// The callback reads the JSON keys result_present, attendance, result_time and
					// time, and any missing key or wrong type ends in the catch below, leaving the
					// labels as they were.
					new FetchTeacherDailyAttedanceData(mContext){
						@Override
						public void performDbOpration(JSONObject result) 
						{
							try {
								
								if (((JSONArray)result.get("result_present")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")) {
									System.out.println("result_present");
									// Each entry overwrites presentCnt and the labels, so the last
									// entry in the array is the one shown.
									for (int i = 0; i < ((JSONArray)result.get("attendance")).length(); i++) {
										presentCnt = (Integer) ((JSONArray)result.get("attendance")).getJSONObject(i).get("present");
										Date date=new Date();
										SimpleDateFormat dt=new SimpleDateFormat("MMMM y");
										currentMonAndYear.setText("(for "+dt.format(date)+")");
										
										int dayCount=getDayCount();
										presentDays.setText(presentCnt+" DAYS");
										// Absent days are the distance between present days and
										// the days elapsed this month, today included. For
										// example, on the 10th with 7 present days, dayCount is 10
										// and absent shows 3.
										absentDays.setText(Math.abs((presentCnt-dayCount))+" DAYS");
										
									}
								}
								if (((JSONArray)result.get("result_time")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")) {
									
									inDateTime = ((JSONArray) result.get("time")).getJSONObject(0).get("punchInTime").toString();
									outDatetime = ((JSONArray) result.get("time")).getJSONObject(0).get("punchOutTime").toString();
									// A JSON null turns into the text "null" through toString, so
									// that string marks a missing punch time.
									if (!inDateTime.equals("null")) {
										
										String oldFormat = inDateTime;
										SimpleDateFormat currDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date dt;
										try {
											dt = currDate.parse(oldFormat);
											// The server time is shown in 12-hour form, for
											// example a time part of 14:30:00 becomes "02.30 PM".
											SimpleDateFormat sdfs = new SimpleDateFormat("hh.mm a");
											String newFormat = sdfs.format(dt);
											inTime.setText(newFormat);
											// Today already has a punch-in, so only punch-out is
											// offered.
											punchIn.setEnabled(false);
											punchOut.setEnabled(true);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										
									}
									if(!outDatetime.equals("null"))
									{
										String oldFormat = outDatetime;
										SimpleDateFormat currDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date dad;
										try {
											dad=currDate.parse(oldFormat);
											SimpleDateFormat sdfs = new SimpleDateFormat("hh.mm a");
											String newFormat = sdfs.format(dad);
											outTime.setText(newFormat);
											// A punch-out is also recorded, so the buttons go back
											// to offering punch-in.
											punchIn.setEnabled(true);
											punchOut.setEnabled(false);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										
										
									}
									else
									{
										// A punch-in with no punch-out keeps its school id, so
										// punchOut can close the same school.
										schoolId = ((JSONArray) result.get("time")).getJSONObject(0).get("schoolid").toString();
									}
									
								}
								else
								{

									
									// Without a time result the month label and counts are still
									// shown, using presentCnt as set above, or 0.
									Date date=new Date();
									SimpleDateFormat dt=new SimpleDateFormat("MMMM y");
									currentMonAndYear.setText("(for "+dt.format(date)+")");
									
									int dayCount=getDayCount();
									presentDays.setText(presentCnt+" DAYS");
									absentDays.setText(Math.abs((presentCnt-dayCount))+" DAYS");
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.execute(userId,pwd);
			}
			
			// PIO hides exams and activities. Any role other than PIO or PIC also hides attendance
			// and both syllabus buttons, so only PIC sees every panel.
			if(role.trim().equalsIgnoreCase("PIO"))
			{
				examLayout.setVisibility(View.GONE);
				activitylayout.setVisibility(View.GONE);
			}
			
			if(role.trim().equalsIgnoreCase("PIO") || role.trim().equalsIgnoreCase("PIC"))
			{
				
			}
			else
			{
				attendanceLayout.setVisibility(View.GONE);
				activitylayout.setVisibility(View.GONE);
				examLayout.setVisibility(View.GONE);
				syllabusExcBtn.setVisibility(View.GONE);
				syllabusHisBtn.setVisibility(View.GONE);
			}
			
			/*Get Time and Date Format*/
			dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			// Today's date as yyyy-MM-dd.
			currentDateFormat=dateFormat.format(new Date());
			
			loginUserName.setText(username);
			userRole.setText(role);
			// The tracker is kept in a field so the punch handlers can show its settings alert
			// when GPS is off.
			gpsTracker = new GpsTracker(WelcomePage.this);
			
			// Coordinates are read here and again at each punch. Punch-in, punch-out and logout
			// all send these values. If no location is available they stay 0.0.
			if(gpsTracker.canGetLocation())
			{
				lat = gpsTracker.getLatitude();
	        	lng = gpsTracker.getLongitude();
			} 

			syllabusExcBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent syllabusExecIntent=new Intent(WelcomePage.this,SyllabusExecActivity.class);
					startActivity(syllabusExecIntent);
					
				}
			});
			
			syllabusHisBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent syllabusHistoryIntent=new Intent(WelcomePage.this,SyllabusHistoryActivity.class);
					startActivity(syllabusHistoryIntent);
					
				}
			});
			
			logoutBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The editor is taken before the logout call, but the preferences are cleared
					// only after it starts, while userId and pwd are still held in fields.
					SharedPreferences.Editor edit = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE).edit();
					
					// FetchLoginDetails gets the progress bar and the "logout" action with the
					// coordinates, and its callback only makes the bar visible.
					fld=new FetchLoginDetails(bar,mContext) {
						
						@Override
						public void performDbOpration(JSONObject result) {
							bar.setVisibility(View.VISIBLE);
						}
					};
					fld.execute(userId,pwd,String.valueOf(lat),String.valueOf(lng),"logout");
					 // A local login-tracking row records the logout with the same coordinates.
					 db.insertLoginTracking(String.valueOf(lat),String.valueOf(lng),userId,"Logout");
					Intent logout = new Intent(WelcomePage.this,MainActivity.class);
					// CLEAR_TASK with NEW_TASK drops this screen and any others from the task, so
					// back cannot return here after logout.
					logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(logout);
					
					edit.clear();
					// commit writes synchronously, so the cleared login is on disk before the
					// screen finishes.
					edit.commit();
					WelcomePage.this.finish();
					
				}
			});
			
			examResultBtn.setOnClickListener(new View.OnClickListener() {
								
				@Override
				public void onClick(View v) {
					
					Intent exam = new Intent(WelcomePage.this, ExamResultActivity.class);
					startActivity(exam);
					
				}
			});
			
			examHistoryBtn.setOnClickListener(new View.OnClickListener() {
								
				@Override
				public void onClick(View v) {
						
					Intent exam = new Intent(WelcomePage.this, ExamResultSearchActivity.class);
					startActivity(exam);
						
				}
			});
			
			studActivityBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(WelcomePage.this,StudentActivityReport.class);
					startActivity(i);
					
				}
			});
			
			studAttendBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Only allowed after punching in and before punching out
					if(!inTime.getText().toString().equals("IN TIME") && outTime.getText().toString().equals("OUT TIME"))
					{
						Intent i = new Intent(WelcomePage.this,StudentAttendanceActivity.class);
						startActivity(i);
					}
					else
					{
						Toast.makeText(getApplicationContext(),
								"Please Punch-In. You cannot update student attendance.",
								Toast.LENGTH_LONG).show();
					}
					
				}
			});

			
			punchIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The GPS provider is checked on every tap; when it is off, the tracker's
					// settings alert is shown and nothing is sent.
					locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

	                    // getting GPS status
	                gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	               
				
					if (gpsEnable) {
						System.out.println("PINCHIN");
						// GPS may have been turned on since the screen opened, so the coordinates
						// are read again.
						gpsTracker = new GpsTracker(WelcomePage.this);
						lat = gpsTracker.getLatitude();
						lng = gpsTracker.getLongitude();
						punchIn(inTime);
						
					} else {

						gpsTracker.showSettingsAlert();

					}
				}
			});

			punchOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					

					locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

	                // getting GPS status
	                	gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	               
	                
					if (gpsEnable) {
						
						// The tracker is rebuilt here too, so the punch-out carries fresh
						// coordinates.
						gpsTracker = new GpsTracker(WelcomePage.this);
						lat = gpsTracker.getLatitude();
						lng = gpsTracker.getLongitude();
						System.out.println("OUT schoolId : "+schoolId);
						punchOut(schoolId,outTime);
					} else {

					gpsTracker.showSettingsAlert();

					}
				}
			});
			
			teachAttendance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					
					// The school list is reloaded, so the PIO choice below uses the current count.
					schoolNameList=db.getSchoolNameData(userId,"Teacher");
					
					if(role.trim().equalsIgnoreCase("PIO"))
		    		{
		    			// A PIO with several schools, or none, picks one on the report screen.
		    			// Otherwise the only school is passed straight through.
		    			if(schoolNameList.size()!=1)
		    			{
		    				
		    				Intent intent=new Intent(WelcomePage.this, TeacherAttendReportActivity.class);
		    				WelcomePage.this.startActivity(intent);
		    				
		    			}
		    			else
		    			{	
		    					// The extra is a two-item array under "teachAttendData": the
		    					// school id as text, then the school name.
		    					String teachAttendData []={String.valueOf(schoolNameList.get(0).getSchoolID()),schoolNameList.get(0).getSchoolname()};
		    					Intent intent=new Intent(WelcomePage.this, ViewTeacherAttendanceData.class);
		    					Bundle bundle = new Bundle();
					            bundle.putStringArray("teachAttendData",teachAttendData);
					            intent.putExtras(bundle);
			    				WelcomePage.this.startActivity(intent);
						}
		
		    		}   
		    		else if(role.trim().equalsIgnoreCase("PIC"))
		    		{
		    			// PIC always gets the report screen; for any other role a tap does
		    			// nothing.
		    			Intent viewTeachAttendancepic = new Intent(WelcomePage.this,TeacherAttendReportActivity.class);
		    			startActivity(viewTeachAttendancepic);
		    		}
						
					
				}
			});

			activityHistory.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent=new Intent(WelcomePage.this,StudentActivityHistory.class);
					startActivity(intent);
					
				}
			});
			
			
	}

	
	
	  /**
	   * Starts InsertTeacherAttedance with no arguments, ignores its result and always returns 0.
	   */
	  public long insertTteacherAttendance()
	  {
		  new InsertTeacherAttedance(mContext) {
		 	 
		  	    @Override
		  	    public void performDbOpration(JSONObject result)
		  	    {
		  	    }
		  		
		    }.execute();
		return 0;
		  
	  }
	  

	
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back opens a confirmation dialog, and returning true consumes the key so the default
			// back action does not also close the screen; Yes finishes it.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
		        new AlertDialog.Builder(this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle("Exit Appliction!")
		        .setMessage("Do you want to really quit application?")
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		
		            public void onClick(DialogInterface dialog, int which) {
		                WelcomePage.this.finish();    
		            }

		        })
		        .setNegativeButton("No", null)
		        .show();
		        
		        
		        return true;
		}
		else
		{
		        return super.onKeyDown(keyCode, event);
		}
	
	}

	
	/**
	 * Counts the days from the first of this month to today, inclusive.
	 */
	public int getDayCount()
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
	    Date today = new Date();
	    cal.set(Calendar.DAY_OF_MONTH,1);
		// Formatting to yyyy-MM-dd and parsing back drops the time of day, so the difference is in
		// whole days.
		String d1=sdf.format(cal.getTime());
		String d2=sdf.format(today);
		long  daycount=0;
		try 
		{
		    Date date1 = sdf.parse(d1);
		    Date date2 = sdf.parse(d2);
	
		    long diff = date2.getTime() - date1.getTime();
		    System.out.print(diff / (24 * 60 * 60 * 1000) + " days, ");
		    // Rounding absorbs a daylight-saving hour in the span. For example, on the 10th the
		    // difference is 9 days and the method returns 10; on the 1st it returns 1, and after a
		    // parse failure it also returns 1.
		    daycount=Math.round(diff / (24 * 60 * 60 * 1000.0));
	
		}
		catch (Exception e1)
		{
		    e1.printStackTrace();
		}
		
		return (int) (daycount+1);
	}
	
	/**
	 * Shows a dialog with a school spinner. Submit with a real school passes "punchin", that
	 * school's id and the coordinates to InsertTeacherAttedance, and the response updates the
	 * given label and the buttons.
	 */
	public void punchIn(final TextView punchInlabel)
	{
		System.out.println("punchInlabel : "+punchInlabel);
		
		   	
		   	schoolNameList=db.getSchoolNameData(userId,"Teacher");
		   	
		   	
	       
	       	LayoutInflater factory = LayoutInflater.from(context);
			
			View dialogView = factory.inflate(R.layout.my_dialog_layout, null);		
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	   		builder.setView(dialogView);
	   	 
			builder.setTitle("Select School");
	   		builder.setIcon(R.drawable.ic_launcher);
	   		// The dialog is created now, so the cancel and submit handlers can dismiss it.
	   		final AlertDialog alertDialog = builder.create();
	   		
	   		final Spinner mSpinner = (Spinner) dialogView.findViewById(R.id.spinner1);
	   		Button btnsubmit=(Button)dialogView.findViewById(R.id.button1);
	   		Button btncancel=(Button)dialogView.findViewById(R.id.button2);
	   		final TextView errorMsg=(TextView)dialogView.findViewById(R.id.errorMsg);
	   		errorMsg.setVisibility(View.GONE);
	   		
	   		btncancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					alertDialog.dismiss();
				}
			});
	   		
	   		
	   	// Position 0 holds the "Select School" prompt, so spinner position n matches
	   	// schoolNameList index n-1.
	   	final List<String> list = new ArrayList<String>();
        
        schoolNameList=db.getSchoolNameData(userId,"Teacher");
        list.add("Select School");
        for(int i=0;i<schoolNameList.size();i++)
        {
        	list.add(schoolNameList.get(i).getSchoolname());
        }
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(dataAdapter);
   		
        btnsubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String selSchool = String.valueOf(mSpinner.getSelectedItem());
				// The prompt is found by its text, so a school with that exact name would also be
				// refused.
				if(selSchool.trim().equalsIgnoreCase("Select School"))  //School select
				{
					errorMsg.setVisibility(View.VISIBLE);
					errorMsg.setText("Please select school.");
				}
				else
				{
					System.out.println("ELSE");
	        	   new InsertTeacherAttedance(mContext) {
	  		   	 
	  		   	    @Override
	  		   	    public void performDbOpration(JSONObject result)
	  		   	    {
	  		   	     	
	  		   	    	try {
		  					
	  			    	  successMsg = ((JSONArray)result.get("result_text")).getJSONObject(0).get("success_message").toString();
	  						// Only a failed result whose message is exactly "Data is already
	  						// available" counts as a duplicate punch. Any other failure shows the
	  						// server's message.
	  						if(!((JSONArray)result.get("result")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")) 
	  						{
	  							Toast.makeText(getApplicationContext(), successMsg.equalsIgnoreCase("Data is already available") ? "You have already punched in." : successMsg, Toast.LENGTH_LONG).show();
	  		  					
	  		  					alertDialog.dismiss();
	  						}
	  						else
	  						{
	  							// The time shown comes from the device clock when the response
	  							// arrives, not from the server.
	  							SimpleDateFormat simple = new SimpleDateFormat("hh:mm a");
		  						currentTime = simple.format(new Date());
		  						
			  					Toast.makeText(getApplicationContext(), "Punched in succesfully.",Toast.LENGTH_LONG).show();
			  					punchInlabel.setText(currentTime);
			  					
			  					punchOut.setEnabled(true);
			  					
			  					punchIn.setEnabled(false);
			  					// Resets the out label to its placeholder, which the student
			  					// attendance check reads as "not yet punched out".
			  					outTime.setText("OUT TIME");
			  					
			  	
			  					alertDialog.dismiss();
	  						}
	  						
			  			} catch (Exception e) {
			  				e.printStackTrace();
						}
	  		   	    	
	  		   	    	// The school just punched in is kept for the next punch-out.
	  		   	    	schoolId = String.valueOf(schoolNameList.get(mSpinner.getSelectedItemPosition()-1).getSchoolID());
	  		   	    }
	  		   		
	  		   		
	  		   	    //both userId,password are instance variables
	  		   }.execute(userId,pwd,"punchin",String.valueOf(schoolNameList.get(mSpinner.getSelectedItemPosition()-1).getSchoolID()),String.valueOf(lat),String.valueOf(lng));
	  		   
				}
			}
		});
        
        alertDialog.show();
   		
   		// Set after show; taps outside then do not close the dialog, so it closes through cancel,
   		// submit or a failed or successful response.
   		alertDialog.setCanceledOnTouchOutside(false);
		
	}

	/**
	 * Passes "punchout" with the given school id and the current coordinates to
	 * InsertTeacherAttedance. No dialog is shown, and on success the out time is set and the
	 * buttons flip back to punch-in.
	 */
	public void punchOut(final String schoolid,final TextView outTimeLabel) 
	{
		schoolNameList=db.getSchoolNameData(userId,"Teacher");
		new InsertTeacherAttedance(mContext) {
		 	 
		  	    @Override
		  	    public void performDbOpration(JSONObject result) {
		  	     	
		  	    	try {
			  			
						successMsg = ((JSONArray)result.get("result_text")).getJSONObject(0).get("success_message").toString();
						// The same duplicate rule as punch-in: a failed result with exactly "Data
						// is already available" is reported as such, any other failure with the
						// server's message, and only a success counts as a punch-out.
						if(!((JSONArray)result.get("result")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")) 
						{
							Toast.makeText(getApplicationContext(), successMsg.equalsIgnoreCase("Data is already available") ? "You have already punched out." : successMsg, Toast.LENGTH_LONG).show();
						}
						else
						{
							SimpleDateFormat simple = new SimpleDateFormat("hh:mm a");
		  					currentTime = simple.format(new Date());
		  					
		  					// Writes to the outTime field, the same view the click handler passes
		  					// as outTimeLabel.
		  					outTime.setText(currentTime);
		  					
		  					punchIn.setEnabled(true);
		  					punchOut.setEnabled(false);
		  					Toast.makeText(getApplicationContext(), "Punched out succesfully.",Toast.LENGTH_LONG).show();
						}
						
		  			} catch (Exception e) {
						e.printStackTrace();
					}
		  	    	
		  	    }
		  		
		  		
		  	    //both userId,password are instance variables
		  }.execute(userId,pwd,"punchout",schoolid,String.valueOf(lat),String.valueOf(lng));
	}

		 
}
