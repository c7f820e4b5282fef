/*
 * Lets the logged-in user pick a from date and a to date for student activity history, checks
 * them, and passes them to a fetch task before opening the report screen. onCreate binds the
 * views, reads role, display name and user id from the LOGIN_PREF preferences, and looks up the
 * stored password for that user id through DatabaseHelper. Both date pickers write into the one
 * shared myCalendar, and updateLabel or updateLabel1 formats it as yyyy-MM-dd into the matching
 * field. That is the layout checkDateDifference parses by fixed offsets. Submit runs the empty
 * check, then the order check, and only then starts FetchStudentActivtyDetails, whose callback
 * forwards the two dates to ViewStudentActivityReport.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.FetchStudentActivtyDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class StudentActivityHistory extends Activity{

	final Context context = this;
	RadioButton byTeacher,byDate;
	TextView userRole,loginUserName,errorMsg;
	ImageView homeImg;
	LinearLayout dateLayout,radioGrpLayout,submitBtn,resetBtn;
	RadioGroup radioAttendance;
	Spinner spinnerList;
	String[] activityData = null;
	String successMsg = "";
	SharedPreferences pref;
	EditText activityFromDate,activityToDate;
	Calendar myCalendar;
	String data = "",role,username,userId,pwd="";
	DatabaseHelper databaseHelper;
	private View bar;
	private static Context mContext; 
	ArrayAdapter<String> adapter;
	private ArrayList<String> teachNameList = new ArrayList<String>();
	private ArrayList<String> spinnerData= new ArrayList<String>();
	private ArrayList<String> attdnsData= new ArrayList<String>();

	int dateDiff = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_activity_history);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		// mContext is static and holds the application context, not the Activity; it is what the
		// fetch task receives on submit.
		mContext = getApplicationContext();

		databaseHelper = new DatabaseHelper(this);
		submitBtn = (LinearLayout)findViewById(R.id.submitBtn);
		resetBtn = (LinearLayout)findViewById(R.id.resetBtn);
		dateLayout=(LinearLayout)findViewById(R.id.dateLayout);
		spinnerList = (Spinner)findViewById(R.id.spinnerData);
		userRole = (TextView)findViewById(R.id.userRole);
		loginUserName = (TextView)findViewById(R.id.loginUserName);
		byTeacher = (RadioButton)findViewById(R.id.byTeacher);
		activityFromDate = (EditText)findViewById(R.id.activityFromDate);
		activityToDate = (EditText)findViewById(R.id.activityToDate);
	
		errorMsg = (TextView)findViewById(R.id.errorMsg);
		homeImg = (ImageView)findViewById(R.id.homeImg);
		bar = findViewById(R.id.progressBar);
		errorMsg.setText("");
		GradientDrawable gradientDrawable = (GradientDrawable)submitBtn.getBackground();
		gradientDrawable.setColor(Color.parseColor("#ffffff")); 

		GradientDrawable gradientDrawable1 = (GradientDrawable)resetBtn.getBackground();
		gradientDrawable1.setColor(Color.parseColor("#ffffff")); 
		// Each getString passes the field itself as its default, which is still null here, so a
		// missing key leaves that field null.
		SharedPreferences sharedPreferences = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE); 
		role = sharedPreferences.getString("role", role);
		username = sharedPreferences.getString("name", username);
		userId = sharedPreferences.getString("username", userId);
		loginUserName.setText(username);
		userRole.setText(role);
		SimpleDateFormat sdfTodayDate= new SimpleDateFormat("dd-MM-yyyy");
		String todayDate = sdfTodayDate.format(new Date());
		// pwd keeps its initial "" unless moveToFirst finds a row for this user id.
		Cursor cursor = databaseHelper.getTeacherDetails(userId);
		if(cursor.moveToFirst()){
			pwd    = cursor.getString(cursor.getColumnIndex("password"));
    	}
		cursor.close();
		
		myCalendar = Calendar.getInstance();
		int cyear = myCalendar.get(Calendar.YEAR);
		int cmonth = myCalendar.get(Calendar.MONTH);
		int cday = myCalendar.get(Calendar.DAY_OF_MONTH);

		homeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StudentActivityHistory.this,WelcomePage.class);
				// Clearing the task leaves WelcomePage as the only screen in the back stack, so
				// back does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
	
		/**** From date ****/
		final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// myCalendar is shared with the to-date listener, so each picker opens on
				// whichever date was picked last, in either field.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}

		};

		activityFromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(StudentActivityHistory.this, date1, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}

		});
		
		/**** To date ****/
		final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel1();
			}

		};

		activityToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(StudentActivityHistory.this, date2, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}

		});

		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset clears only the message and the two date fields; myCalendar keeps the last
				// picked date.
				errorMsg.setText("");
				activityFromDate.setText("");
				activityToDate.setText("");

			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both fields must be non-empty first, because checkDateDifference takes fixed
				// substrings and would throw on an empty string.
				if(activityFromDate.getText().toString().equals("")||activityToDate.getText().toString().equals("")){
					errorMsg.setText("Enter from date and to date.");
				}
				else if (checkDateDifference(activityFromDate.getText().toString(),activityToDate.getText().toString()) < 0) {
					errorMsg.setText("From date should not be greater then to date.");
				}

				else{

					// The anonymous subclass supplies performDbOpration; the execute array is
					// ordered user id, password, from date, to date.
					new FetchStudentActivtyDetails(bar,mContext){

						@Override
						public void performDbOpration(JSONObject result) {
							// The dates are read from the fields again when the callback runs, not
							// kept from the moment submit was pressed.
							activityData = new String[2];
							activityData[0]  = activityFromDate.getText().toString();
							activityData[1]  = activityToDate.getText().toString();
							Intent intent = new Intent(StudentActivityHistory.this,ViewStudentActivityReport.class);
							Bundle extras = new Bundle();
							extras.putStringArray("activityData", activityData);
							intent.putExtras(extras);
							startActivity(intent);
						}

					}.execute(new String[]{userId,pwd,activityFromDate.getText().toString(),activityToDate.getText().toString()});
				}

			}
		});
	}//end of onCreate

	/**
	 * Get difference in days between two dates given as yyyy-MM-dd.
	 * @return days from fromDate to toDate, negative if fromDate is later
	 */

	public int checkDateDifference(String fromDate,String toDate){
		// Offsets assume exactly yyyy-MM-dd: year at 0 to 4, month at 5 to 7, day at 8 to 10; the
		// month is reduced by 1 because Calendar months start at 0.
		int toYear     = Integer.parseInt(toDate.substring(0, 4));
		int toMonth    = Integer.parseInt(toDate.substring(5, 7)) - 1; 
		int toDate1    = Integer.parseInt(toDate.substring(8, 10));
		int fromYear   = Integer.parseInt(fromDate.substring(0, 4));
		int fromMonth  = Integer.parseInt(fromDate.substring(5, 7)) - 1; 
		int fromDate1  = Integer.parseInt(fromDate.substring(8, 10));

		// set(year, month, day) keeps the time of day from getInstance, so both instants carry
		// about the same clock time and the difference is close to a whole number of days, which
		// is rounded to it, also across a daylight-saving change.
		Calendar calToDate = Calendar.getInstance();
		Calendar calFromDate = Calendar.getInstance();
		calToDate.set(toYear, toMonth, toDate1);
		calFromDate.set(fromYear, fromMonth, fromDate1);

		Date b = calToDate.getTime();
		Date a = calFromDate.getTime();
		// Example: from day 10 to day 8 gives -172800000 ms, divided by 86400000.0 is -2.0, which
		// rounds to -2.
		int dayCount = (int) Math.round((b.getTime() - a.getTime())/86400000.0);
		return dayCount;

	}

	/**
	 * Writes the shared myCalendar into the from field; Locale.US keeps the digits ASCII so
	 * checkDateDifference can parse them.
	 */
	private void updateLabel() {

		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		activityFromDate.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Same format as updateLabel, written into the to field.
	 */
	private void updateLabel1() {

		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		activityToDate.setText(sdf.format(myCalendar.getTime()));
	}

}
