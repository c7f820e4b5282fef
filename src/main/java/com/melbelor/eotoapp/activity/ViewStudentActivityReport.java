/*
 * Shows a list of activity records for a date range passed in the launching intent, read from the
 * local database and headed by the logged-in user's name and role. onCreate binds the views and
 * loads the user from the "LOGIN_PREF" preferences before calling GetSearchResults, because that
 * method queries by userId and writes the report title. The returned rows feed a ListViewAdapter,
 * and the home icon jumps back to the welcome page.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.ListViewAdapter;
import com.melbelor.eotoapp.pojo.StudentActivityDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ViewStudentActivityReport extends Activity{
	int i = 1;
	private static Context mContext;
	String noOfDays = "";
	String username ="";
	String role = "";
	String userId = "";
	String pwd = "";
	String successMsg = "";
	String data = "";
	ListView activityListView;
	TextView loginUserName;
	TextView userRole;
	DatabaseHelper db;
	TextView activityTitle;
	private View bar;
	ImageView homeImg;
	TeacherAttendReportActivity teachActivity;
	





@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.view_student_activity_report);
overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
// The application context is stored in the static field rather than the activity, so the field
// does not keep this screen alive after it closes.
mContext = getApplicationContext();
db = new DatabaseHelper(this);
activityListView = (ListView) findViewById(R.id.activityListView);		
loginUserName = (TextView) findViewById(R.id.loginUserName);
userRole = (TextView) findViewById(R.id.userRole);
activityTitle = (TextView) findViewById(R.id.activityTitle);
homeImg = (ImageView) findViewById(R.id.homeImg);
bar = findViewById(R.id.progressBar);
// Each default is the field's current empty string, so a missing key leaves that field empty and
// the database lookups receive "".
SharedPreferences prefs = getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
role = prefs.getString("role",role);
username = prefs.getString("name", username);
userId = prefs.getString("username", userId);
loginUserName.setText(username);
userRole.setText(role);



// This call must come after the findViewById calls and the preference reads, since it sets
// activityTitle's text and queries by userId.
ArrayList<StudentActivityDetails> data = GetSearchResults();
ListViewAdapter objAdapter = new ListViewAdapter(ViewStudentActivityReport.this, data);
activityListView.setAdapter(objAdapter);



homeImg.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {

Intent homeIntent = new Intent(ViewStudentActivityReport.this,
WelcomePage.class);
// CLEAR_TASK together with NEW_TASK removes this screen and everything below it from the task, so
// Back from the welcome page does not return here.
homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
| Intent.FLAG_ACTIVITY_NEW_TASK);
startActivity(homeIntent);
}
});
}
/**
 * Needs an intent extra "activityData" holding at least two strings, start then end date. Missing
 * extras or a shorter array make the lookups below throw. One StudentActivityDetails is made per
 * cursor row. With no rows, a single placeholder named "No data found" is returned, so the list
 * shows a message instead of staying empty.
 */
private ArrayList<StudentActivityDetails> GetSearchResults(){
ArrayList<StudentActivityDetails> results	= new ArrayList<StudentActivityDetails>();
Bundle extras = getIntent().getExtras();
String[] activityData = extras.getStringArray("activityData");
StudentActivityDetails actDetails;

// The stored password is copied into pwd only when a row exists. Otherwise pwd keeps its previous
// value, and the cursor is closed in both cases.
Cursor loginData = db.getTeacherDetails(userId);

if (loginData.moveToFirst()) {
pwd = loginData.getString(loginData.getColumnIndex("password"));
}
loginData.close();
activityTitle.setText("Activity report from "+activityData[0]+" - "+activityData[1]+"");
SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy");
SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

// The parse results are not kept, so the strings reach the query below unchanged, and a
// ParseException only skips the remaining check.
try {
    fromUser.parse(activityData[0]);
    fromUser.parse(activityData[1]);
} catch (ParseException e) {
    // dates that fail to parse are ignored
}

Cursor cursor = db.getActivityDetails(activityData[0], activityData[1]);
if(cursor.moveToFirst()){
do{
actDetails	= new StudentActivityDetails();

System.out.println(cursor.getString(cursor.getColumnIndex("activity_name")));
actDetails.setActivityName(cursor.getString(cursor.getColumnIndex("activity_name")));						 
actDetails.setActivityDate(cursor.getString(cursor.getColumnIndex("activity_date")));
actDetails.setActivityDuration(cursor.getString(cursor.getColumnIndex("duration")));
actDetails.setActivityObj(cursor.getString(cursor.getColumnIndex("objective")));
actDetails.setActivitydesc(cursor.getString(cursor.getColumnIndex("decription")));
actDetails.setActivity_id(cursor.getString(cursor.getColumnIndex("trackingID")));
// The uploaded_by, schoolname and conductedBy columns must be non-null in every row, since trim()
// is called on them directly.
actDetails.setTeachName(cursor.getString(cursor.getColumnIndex("uploaded_by")).trim());
actDetails.setSchoolId(cursor.getString(cursor.getColumnIndex("schoolname")).trim());
actDetails.setGuestName(cursor.getString(cursor.getColumnIndex("conductedBy")).trim());
results.add(actDetails);
}while(cursor.moveToNext());
cursor.close();
}else{
	actDetails	= new StudentActivityDetails();
	actDetails.setActivityName("No data found");
	results.add(actDetails);

}
System.out.println("Return : "+data);
return results ;
}

}
