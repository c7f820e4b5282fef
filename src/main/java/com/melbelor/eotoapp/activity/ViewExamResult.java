/*
 * Shows a table of exam results from the server. onCreate reads the display name, role and user id
 * from LOGIN_PREF. getTableDate then looks up the stored password, picks the view mode from the
 * "examData" extra and starts FetchExamResultDetails. Its performDbOpration callback builds the
 * table, joining each server row with the class name and strength stored in the local database.
 * Mode "0" lists one row per class, and mode "1" lists one row per test type.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.FetchExamResultDetails;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewExamResult extends Activity{
	TextView examTitle,loginUserName,userRole;
	DatabaseHelper db;
	ImageView homeImg;
	TeacherAttendReportActivity teachActivity;
	String noOfDays = "";
    String username = "";
	String role = "";
	String userId ="";
	String successMsg = "";
	/**
	 * Holds the application context; it is used to create every table view and is handed to the
	 * fetch task.
	 */
	private static Context mContext;
	private View bar;
	
	String pwd="";
	/**
	 * Serial number for the next data row. It starts at 1, rises by one per row and is never
	 * reset.
	 */
	int i = 1;
	String viewBy = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_exam_result);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		
		mContext = getApplicationContext();
		
		db = new DatabaseHelper(ViewExamResult.this);
		
		loginUserName=(TextView)findViewById(R.id.loginUserName);
		userRole=(TextView)findViewById(R.id.userRole);
		
		examTitle=(TextView)findViewById(R.id.examTitle);
		
		homeImg=(ImageView)findViewById(R.id.homeImg);
		bar = findViewById(R.id.progressBar);
		
		
		SharedPreferences pref=getSharedPreferences("LOGIN_PREF",MODE_PRIVATE);
		// The keys used are "role", "name" for the display name and "username" for the user id.
		// Each falls back to the empty string that its field starts with.
		role = pref.getString("role",role);
		username = pref.getString("name",username);
		userId = pref.getString("username",userId);
		loginUserName.setText(username);
		userRole.setText(role);
			
		getTableDate();
		
		homeImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(ViewExamResult.this, WelcomePage.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
	}
	
	public void getTableDate(){
		// pwd stays empty if no row matches userId. The cursor is closed in either case.
		Cursor cur = db.getTeacherDetails(userId);
		if(cur.moveToFirst()){
			pwd = cur.getString(cur.getColumnIndex("password"));
		}
		cur.close();
		
		final Bundle b = getIntent().getExtras();
		// examData is used by index: 0 is the mode, 1 and 2 go to the task, 3 appears in the
		// title, and 4 appears in the no-data title.
		final String[] arrayReceived = b.getStringArray("examData");
		
		
		// "0" maps to "Test" and "1" to "Class". Any other value leaves viewBy empty, and it is
		// sent as is.
		if(arrayReceived[0].equals("0")){
			viewBy = "Test";
		}else if(arrayReceived[0].equals("1")){
			viewBy = "Class";
		}
		
		FetchExamResultDetails examResultTask = new FetchExamResultDetails(bar,mContext){
			
			@Override
			public void performDbOpration(JSONObject result) {
				
				try {
					String strength = "", className = "";
					TableLayout ll = (TableLayout) findViewById(R.id.table_main);
					// A missing result_text array throws; the catch below only prints, so the
					// table stays empty.
					successMsg =((JSONArray)result.get("result_text")).getJSONObject(0).get("success_message").toString();
					
					
					
					// Rows are built only when result[0].success reads "true" (trimmed, case
					// ignored) and the message is not "No Data Available".
					if(((JSONArray)result.get("result")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true") && !successMsg.equalsIgnoreCase("No Data Available")){
						
						/*********  Creating Table Heading  **********/
						TableRow rowHeading = new TableRow(mContext);
						 
		                TextView tvHeadingSrNo = new TextView(mContext);
		                tvHeadingSrNo.setText("Sr.No");
		                tvHeadingSrNo.setTextColor(Color.WHITE);
		                tvHeadingSrNo.setBackgroundResource(R.drawable.table_heading_cell_shape);
		                rowHeading.addView(tvHeadingSrNo);
		
		                
		                // The second column header is "Class" in mode 0 and "Test type" in mode 1.
		                if(arrayReceived[0].equals("0")){
		                	TextView tvHeadingType = new TextView(mContext);
			                tvHeadingType.setText("Class");
			                tvHeadingType.setTextColor(Color.WHITE);
			                tvHeadingType.setBackgroundResource(R.drawable.table_heading_cell_shape);
			                rowHeading.addView(tvHeadingType);
		                }else if(arrayReceived[0].equals("1")){
		                	TextView tvHeadingType = new TextView(mContext);
			                tvHeadingType.setText("Test type");
			                tvHeadingType.setTextColor(Color.WHITE);
			                tvHeadingType.setBackgroundResource(R.drawable.table_heading_cell_shape);
			                rowHeading.addView(tvHeadingType);
		                }
		                
		
		                TextView tvHeadingPassingCount = new TextView(mContext);
		                tvHeadingPassingCount.setText("Pass");
		                tvHeadingPassingCount.setTextColor(Color.WHITE);
		                tvHeadingPassingCount.setBackgroundResource(R.drawable.table_heading_cell_shape);
		                rowHeading.addView(tvHeadingPassingCount);
		
		                TextView tvHeadingNoOfStudents = new TextView(mContext);
		                tvHeadingNoOfStudents.setText("Total");
		                tvHeadingNoOfStudents.setTextColor(Color.WHITE);
		                tvHeadingNoOfStudents.setBackgroundResource(R.drawable.table_heading_cell_shape);
		                rowHeading.addView(tvHeadingNoOfStudents);
		                
		                ll.addView(rowHeading);
		                
		                /********* Creating Table Heading ends     **********/
		                
		                for (int j = 0;j < ((JSONArray)result.get("examsresult")).length(); j++)
		        		{
		                	// Each server row's classID is looked up locally. Both values are
		                	// reset first, so a class that is not found shows blank cells instead
		                	// of the previous row's values.
		                	Cursor allClassCur = db.getClassDetails(((JSONArray)result.get("examsresult")).getJSONObject(j).get("classID").toString());
		                	className = "";
		                	strength = "";
		        			if(allClassCur.moveToFirst()){
		        				className = allClassCur.getString(allClassCur.getColumnIndex("classname"));
		        				strength = allClassCur.getString(allClassCur.getColumnIndex("strength"));
		        			}
		        			allClassCur.close();
		        			
			        			TableRow row = new TableRow(mContext);
			        	      	 
				                 TextView tvSrNo = new TextView(mContext);
				                 tvSrNo.setText(i+"");
				                 tvSrNo.setTextColor(Color.BLACK);
				                 tvSrNo.setGravity(Gravity.CENTER);
				                 tvSrNo.setBackgroundResource(R.drawable.cell_shape);
				                 row.addView(tvSrNo);
				                 
				                 // The title is rewritten for every row. In the other mode it
				                 // names the class of the last row processed.
				                 if(arrayReceived[0].equals("0")){
				                	 examTitle.setText("Exam result for "+arrayReceived[3]+" of "+arrayReceived[1]);
  				                	 TextView tvType = new TextView(mContext);
  					                 tvType.setText(className);
  					                 tvType.setTextColor(Color.BLACK);
  					                 tvType.setGravity(Gravity.CENTER);
  					                 tvType.setBackgroundResource(R.drawable.cell_shape);
  					                 row.addView(tvType);
  				                }else {
  				                	examTitle.setText("Exam result for "+arrayReceived[3]+" of "+className);
  				                	TextView tvType = new TextView(mContext);
  					                 tvType.setText(((JSONArray)result.get("examsresult")).getJSONObject(j).get("testType").toString());
  					                 tvType.setTextColor(Color.BLACK);
  					                 tvType.setGravity(Gravity.CENTER);
  					                 tvType.setBackgroundResource(R.drawable.cell_shape);
  					                 row.addView(tvType);
  				                }

			                            
				                 TextView tvPassingCount = new TextView(mContext);
				                 tvPassingCount.setText(((JSONArray)result.get("examsresult")).getJSONObject(j).get("passingCount").toString());
				                 tvPassingCount.setTextColor(Color.BLACK);
				                 tvPassingCount.setGravity(Gravity.CENTER);
				                 tvPassingCount.setBackgroundResource(R.drawable.cell_shape);
				                 row.addView(tvPassingCount);	                
				                
				                 TextView tvNoOfStudents = new TextView(mContext);
				                 // The Total column shows the class strength from the local
				                 // database, not a count from the server.
				                 tvNoOfStudents.setText(strength);
				                 tvNoOfStudents.setTextColor(Color.BLACK);
				                 tvNoOfStudents.setGravity(Gravity.CENTER);
				                 tvNoOfStudents.setBackgroundResource(R.drawable.cell_shape);
				                 row.addView(tvNoOfStudents);
				                 
				                 i=i+1;
				                 
		                 
				                 ll.addView(row);
		        		}
					}else{
		                // When success is not "true" and the message is something other than "No
		                // Data Available", nothing is added and the table stays empty.
		                if(successMsg.equalsIgnoreCase("No Data Available")){
		                	
		                	examTitle.setText("Exam result for "+arrayReceived[3]+" of "+arrayReceived[4]);
		                	
		                	TableRow rowMsg = new TableRow(mContext);
					      	 
			                 TextView tvMsg = new TextView(mContext);
			                 tvMsg.setText("NO DATA FOUND");
			                 tvMsg.setTextColor(Color.BLACK);
			                 tvMsg.setGravity(Gravity.CENTER);
			                 rowMsg.addView(tvMsg);
			   
			                 ll.addView(rowMsg);
		                }
					}
					
	
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}
			
		};
		// Task arguments, in order: user id, stored password, view mode word, examData[1],
		// examData[2].
		examResultTask.execute(userId,pwd,viewBy,arrayReceived[1],arrayReceived[2]);
	}


}
