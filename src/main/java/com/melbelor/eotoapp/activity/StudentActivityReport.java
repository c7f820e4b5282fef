/*
 * Collects one student activity entry (school, activity, date, duration, guest, objective and
 * description), validates it, and passes it to UploadPicturesActivity as an eight-string array.
 * onCreate reads the login values from LOGIN_PREF, fills the school spinner from DatabaseHelper
 * before the other views are bound, and loads the stored password for the user id. Picking any
 * school other than the placeholder row shows the activity spinner and refills it with that
 * school's activities, so activityNameList follows the most recently chosen school. Each spinner
 * starts with a placeholder entry, so its positions run one higher than the indexes of its backing
 * list, and the submit handler subtracts 1 to map back.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.pojo.ActivityDetails;
import com.melbelor.eotoapp.pojo.SchoolDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StudentActivityReport extends Activity {

	final Context context = this;
	TextView userRole, loginUserName, errorMsg;
	ImageView homeImg;
	LinearLayout studActivityBtn, resetBtn;
	EditText activityDate, duration, activityObj, activityDec, guestName, activity_name;
	Spinner schoolSpinner,activitySpinner;
	String successMsg = "";
	SharedPreferences pref;
	Calendar myCalendar;
	String role, username, userId,pwd="";
	DatabaseHelper databaseHelper;
	private View bar;
	private static Context mContext;
	List<String> schoollist;
	int dateDiff = -1;
	/**
	 * Backing lists for the two spinners; list index i corresponds to spinner position i + 1.
	 */
	private ArrayList<SchoolDetails> schoolNameList = new ArrayList<SchoolDetails>();
	private ArrayList<ActivityDetails> activityNameList = new ArrayList<ActivityDetails>();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_activity);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		mContext = getApplicationContext();
		databaseHelper = new DatabaseHelper(this);
		SharedPreferences sharedPreferences = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
		role = sharedPreferences.getString("role", role);
		username = sharedPreferences.getString("name", username);
		userId = sharedPreferences.getString("username", userId);

		// Runs before the views are bound; addItemsOnSchoolSpinner looks up the spinner itself, so
		// it does not need schoolSpinner to be set yet.
		addItemsOnSchoolSpinner(userId);

		studActivityBtn = (LinearLayout) findViewById(R.id.studActivityBtn);
		resetBtn = (LinearLayout) findViewById(R.id.resetBtn);
		activityDate = (EditText) findViewById(R.id.activityDate);
		duration = (EditText) findViewById(R.id.duration);
		activityObj = (EditText) findViewById(R.id.activityObj);
		activityDec = (EditText) findViewById(R.id.activityDec);
		userRole = (TextView) findViewById(R.id.userRole);
		loginUserName = (TextView) findViewById(R.id.loginUserName);
		errorMsg = (TextView) findViewById(R.id.errorMsg);
		homeImg = (ImageView) findViewById(R.id.homeImg);
		guestName = (EditText) findViewById(R.id.guestName);
		activitySpinner = (Spinner) findViewById(R.id.activity_name);
		schoolSpinner = (Spinner) findViewById(R.id.school);
		bar = findViewById(R.id.progressBar);

		errorMsg.setText("");
		errorMsg.setTextColor(Color.parseColor("#FF0000"));
		GradientDrawable gradientDrawable = (GradientDrawable) studActivityBtn
				.getBackground();
		gradientDrawable.setColor(Color.parseColor("#ffffff"));

		GradientDrawable gradientDrawable1 = (GradientDrawable) resetBtn
				.getBackground();
		gradientDrawable1.setColor(Color.parseColor("#ffffff")); 
		loginUserName.setText(username);
		userRole.setText(role);

		schoolSpinner.requestFocus();
		Cursor cursor = databaseHelper.getTeacherDetails(userId);
		if(cursor.moveToFirst()){

			pwd    = cursor.getString(cursor.getColumnIndex("password"));

		}
		cursor.close();

		// Today in the same yyyy-MM-dd layout as updateLabel, so checkDateDifference can parse
		// both strings with the same offsets.
		SimpleDateFormat sdfTodayDate = new SimpleDateFormat("yyyy-MM-dd");
		String currDateInString = sdfTodayDate.format(new Date());

		// cyear, cmonth and cday are captured once here, so the picker opens on the day the screen
		// was created, not on the last picked date.
		myCalendar = Calendar.getInstance();
		int cyear = myCalendar.get(Calendar.YEAR);
		int cmonth = myCalendar.get(Calendar.MONTH);
		int cday = myCalendar.get(Calendar.DAY_OF_MONTH);

		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}

		};

		// The activity spinner stays hidden until a real school is chosen.
		activitySpinner.setVisibility(View.GONE);
		schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is the "Select School" placeholder; choosing it leaves the activity
				// spinner and its list as they were.
				if (schoolSpinner.getSelectedItemPosition() != 0) {
					activitySpinner.setVisibility(View.VISIBLE);
					addItemsOnActivitySpinner();
				} 
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		homeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StudentActivityReport.this,
						WelcomePage.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});

		activityDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// myCalendar is replaced with the current time before each dialog so setMaxDate
				// blocks future days; the listener then writes the picked date onto this new
				// instance.
				myCalendar = Calendar.getInstance();
				final DatePickerDialog dialog = new DatePickerDialog(context,
						date, cyear, cmonth, cday);
				dialog.getDatePicker().setMaxDate(
						myCalendar.getTimeInMillis());
				dialog.show();

			}

		});

		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reset returns both spinners to their placeholder rows; the activity spinner
				// stays visible and keeps its last list.
				schoolSpinner.setSelection(0);

				guestName.setText("");
				activitySpinner.setSelection(0);
				activityDate.setText("");
				duration.setText("");
				activityObj.setText("");
				activityDec.setText("");
				errorMsg.setText("");
				errorMsg.setTextColor(Color.parseColor("#FF0000"));

			}
		});

		studActivityBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				errorMsg.setText("");
				errorMsg.setTextColor(Color.parseColor("#FF0000"));

				// The checks run top to bottom and stop at the first failure, so only one message
				// shows at a time.
				if (String.valueOf(schoolSpinner.getSelectedItem()).trim()
						.equals("Select School")) {
					errorMsg.setText("Please select school.");
				} else if (String.valueOf(activitySpinner.getSelectedItem())
						.trim().equals("Select Activity")) {
					errorMsg.setText("Select activity name.");
				} else if (activityDate.getText().toString().equals("")) {
					errorMsg.setText("Enter activity date.");
				} else if (checkDateDifference(activityDate.getText()
						.toString(), currDateInString) < 0) {

					errorMsg.setText("Selected date should not be greater than current date.");
				} 
				else if (duration.getText().toString().equals("")) {
					errorMsg.setText("Enter activity duration.");
				}else if (!duration.getText().toString().matches("^[1-8]{1,1}$")) {
					errorMsg.setText("invalid duration.");
				}
				else {

					if (guestName.getText().toString().trim().equals("")) {
						errorMsg.setText("Enter guest name.");
					} 

					else if (activityObj.getText().toString().trim().equals("")) {
						errorMsg.setText("Enter objective of activity.");
					} 
					else if (activityObj.getText().toString().trim().matches("[0-9]+")) {
						errorMsg.setText("Objective should be alphanumeric.");
					} 

					else if (activityDec.getText().toString().trim().equals("")) {
						errorMsg.setText("Enter decription of activity.");
					} 
					else if (activityDec.getText().toString().trim().matches("[0-9]+")) {
						errorMsg.setText("Decription should be alphanumeric.");
					} 

					else {

						errorMsg.setText("");
						String activityDatevalue = activityDate.getText().toString();
						System.out.println("activityDate == "+activityDatevalue);
						// This order is what UploadPicturesActivity receives: password, activity
						// id, date, duration, objective, description, school id, guest name.
						String[] studActivityData = new String[8];

						studActivityData[0] = pwd;
						// Subtracting 1 skips the placeholder row; for example, spinner position 3
						// maps to activityNameList index 2.
						studActivityData[1] = ""+activityNameList.get(activitySpinner.getSelectedItemPosition()-1).getActivtyId();
						studActivityData[2] = activityDatevalue;
						studActivityData[3] = duration.getText().toString();
						studActivityData[4] = activityObj.getText().toString();
						studActivityData[5] = activityDec.getText().toString();
						studActivityData[6] = ""+schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID();
						studActivityData[7] = guestName.getText().toString();

						Intent intent = new Intent(
								StudentActivityReport.this,
								UploadPicturesActivity.class);
						Bundle extras = new Bundle();
						extras.putStringArray("studActivityData",
								studActivityData);
						intent.putExtras(extras);
						startActivity(intent);
					}
				}// end of else

			}
		});

	}// end of onCreate

	/**
	 * Fetches this user's schools from getSchoolNameData with the "PM" argument, puts the
	 * placeholder first, then one name per school in list order.
	 */
	public void addItemsOnSchoolSpinner(String userId) {

		schoolSpinner = (Spinner) findViewById(R.id.school);
		schoollist = new ArrayList<String>();
		schoolNameList = databaseHelper.getSchoolNameData(userId,"PM");

		schoollist.add("Select School");

		System.out.println("schoolNameList.size : " + schoolNameList.size());

		for (int i = 0; i < schoolNameList.size(); i++) {
			schoollist.add(schoolNameList.get(i).getSchoolname());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, schoollist);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schoolSpinner.setAdapter(dataAdapter);

	}

	public void addItemsOnActivitySpinner() {

		activitySpinner = (Spinner) findViewById(R.id.activity_name);
		List<String> activitylist = new ArrayList<String>();
		// Uses the selected school position minus 1, so it must run only while a non-placeholder
		// school is selected, which the spinner listener ensures.
		activityNameList = databaseHelper.getActivtyNameData(""+schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID());

		activitylist.add("Select Activity");

		System.out.println("schoolNameList.size : " + activityNameList.size());

		for (int i = 0; i < activityNameList.size(); i++) {
			activitylist.add(activityNameList.get(i).getActivityName());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, activitylist);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activitySpinner.setAdapter(dataAdapter);

	}

	/**
	 * Get difference in days between two dates given as yyyy-MM-dd.
	 * 
	 * @return days from objDate to currentDate, negative if objDate is later
	 */

	private int checkDateDifference(String objDate, String currentDate) {

		// Same fixed offsets as the other date parsing: day at 8 to 10, month at 5 to 7 reduced by
		// 1 for Calendar, year at 0 to 4.
		int toDate = Integer.parseInt(currentDate.substring(8, 10));
		int toMonth = Integer.parseInt(currentDate.substring(5, 7)) - 1;
		int toYear = Integer.parseInt(currentDate.substring(0, 4));

		int fromDate = Integer.parseInt(objDate.substring(8, 10));
		int fromMonth = Integer.parseInt(objDate.substring(5, 7)) - 1;
		int fromYear = Integer.parseInt(objDate.substring(0, 4));

		// set(year, month, day) keeps the time of day from getInstance, so both instants carry
		// about the same clock time.
		Calendar calToDate = Calendar.getInstance();
		Calendar calFromDate = Calendar.getInstance();
		calToDate.set(toYear, toMonth, toDate);
		calFromDate.set(fromYear, fromMonth, fromDate);
		Date today = calToDate.getTime();
		Date resultDate = calFromDate.getTime();

		// Integer division truncates toward zero, so a gap shortened to 23 hours by a
		// daylight-saving change counts as 0 days rather than 1.
		int dayCount = (int) ((today.getTime() - resultDate.getTime()) / 86400000L);
		return dayCount;

	}

	/**
	 * Hides the soft keyboard for whichever view has focus, and does nothing when no view has
	 * focus.
	 */
	private void closeKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Writes the date chosen in the picker into activityDate; the pattern uses the device's
	 * default locale because no Locale is passed.
	 */
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
		activityDate.setText(sdf.format(myCalendar.getTime()));
	}

}
