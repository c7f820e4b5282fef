/*
 * Lets a logged-in user record how many students passed a test in one class of one school, and
 * sends that to the server. Schools and their classes come from the local database through
 * DatabaseHelper. Each spinner starts with a placeholder, so a selected position p maps to entry p
 * - 1 of schoolNameList or classNameList. Picking a school reloads the class list, and picking a
 * class shows its strength. Submit checks the form in a fixed order before an InsertExamResult
 * task posts the entry, and the response decides whether the form is reset or an error is shown.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.InsertExamResult;
import com.melbelor.eotoapp.pojo.ClassDetails;
import com.melbelor.eotoapp.pojo.SchoolDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamResultActivity extends Activity {


	// variable declaration

	LinearLayout resetBtn, classStrengthlayout;
	TextView loginUserName, userRole, strength;
	EditText passCount;
	ImageView  homeImg;
	TextView errorMsg;

	Spinner schoolSpinner, classTypeSpinner, testTypeSpinner;
	List<String> schoollist;

	// end of variable declaration

	int passCnt=0;
	long isInserted;

	/**
	 * Filled from LOGIN_PREF in onCreate; pwd comes from the local teacher row and stays empty if
	 * no row matches.
	 */
	String username = "", role = "", userId = "", pwd="";

	// variable creation
	final Context context = this;

	DatabaseHelper databaseHelper;

	/**
	 * Replaced by addItemsOnSchoolSpinner; entry i matches spinner position i + 1 because of the
	 * placeholder.
	 */
	private ArrayList<SchoolDetails> schoolNameList = new ArrayList<SchoolDetails>();
	/**
	 * Replaced whenever a school is picked, so class positions always refer to the classes of the
	 * school currently chosen.
	 */
	private ArrayList<ClassDetails> classNameList = new ArrayList<ClassDetails>();

	private ArrayList<String> spinnerData = new ArrayList<String>();

	String successMsg = "";

	/**
	 * Holds the application context that is handed to InsertExamResult.
	 */
	private static Context mContext;

	private View bar;
	LinearLayout submitBtn;
	// end of variable creation

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exam_result_activity);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

		mContext = getApplicationContext();

		// Must be created before the spinner loaders below, because they query it.
		databaseHelper = new DatabaseHelper(ExamResultActivity.this);

		SharedPreferences pref = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
		username = pref.getString("name", username);
		userId = pref.getString("username", userId);
		role = pref.getString("role", role);

		// Both loaders run before the findViewById block. addItemsOnTestSpinner must run here
		// because testTypeSpinner is given focus further down.
		addItemsOnSchoolSpinner(userId);
		addItemsOnTestSpinner();

		submitBtn=(LinearLayout)findViewById(R.id.submitBtn);
		resetBtn=(LinearLayout)findViewById(R.id.resetBtn);

		loginUserName=(TextView)findViewById(R.id.loginUserName);
		userRole=(TextView)findViewById(R.id.userRole);

		passCount=(EditText)findViewById(R.id.passCount);
		
		homeImg = (ImageView)findViewById(R.id.homeImg);

		errorMsg=(TextView)findViewById(R.id.errorMsg);
		
		 schoolSpinner = (Spinner)findViewById(R.id.school);
		 classTypeSpinner = (Spinner)findViewById(R.id.classType);
		strength=(TextView)findViewById(R.id.strength);
		classStrengthlayout=(LinearLayout)findViewById(R.id.classStrengthlayout);
		
		bar = findViewById(R.id.progressBar);
				
		errorMsg.setText("");
		errorMsg.setTextColor(Color.parseColor("#FF0000"));

		((GradientDrawable) submitBtn.getBackground()).setColor(Color.parseColor("#ffffff"));
		((GradientDrawable) resetBtn.getBackground()).setColor(Color.parseColor("#ffffff"));

		testTypeSpinner.setFocusable(true);
		testTypeSpinner.setFocusableInTouchMode(true);
		testTypeSpinner.requestFocus();

		// The class spinner and the strength row stay hidden until a school, and then a class, is
		// picked.
		classStrengthlayout.setVisibility(View.GONE);
		classTypeSpinner.setVisibility(View.GONE);

		loginUserName.setText(username);
		userRole.setText(role);

		Cursor teacherCursor = databaseHelper.getTeacherDetails(userId);
		if(teacherCursor.moveToFirst()) {
			 pwd =  teacherCursor.getString(teacherCursor.getColumnIndex("password"));
		}
		teacherCursor.close();

		schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the placeholder, so only a real school reloads the class list.
				if(schoolSpinner.getSelectedItemPosition()!=0){
					classTypeSpinner.setVisibility(View.VISIBLE);

					addItemsOnStandardSpinner();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		classTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				if(classTypeSpinner.getSelectedItemPosition()!=0){
					classStrengthlayout.setVisibility(View.VISIBLE);
					// Example: class position 2 reads classNameList.get(1) and shows that class's
					// strength.
					strength.setText(String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition() - 1).getStrength()));

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				errorMsg.setText("Please select Class.");
			}
		});

		homeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(ExamResultActivity.this, WelcomePage.class);
				// NEW_TASK together with CLEAR_TASK starts WelcomePage in a fresh task and drops
				// this screen and any screens beneath it.
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				errorMsg.setTextColor(Color.parseColor("#FF0000"));
				try {
					// Non-numeric text becomes Integer.MAX_VALUE, so once the earlier checks pass
					// it fails the strength check. For example, abc against a strength of 40 shows
					// "Pass count should not be greater than 40".
					passCnt = Integer.parseInt(passCount.getText().toString());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
					passCnt = Integer.MAX_VALUE;
				}

				// Checks run in order and only the first failing one sets the message; the school
				// check compares the selected label, the class check its position.
				if (String.valueOf(schoolSpinner.getSelectedItem()).trim().equals("Select School")) {
					errorMsg.setText("Please select school.");

				} else if(classTypeSpinner.getSelectedItemPosition()==0){
					errorMsg.setText("Please select class.");

				} else if(String.valueOf(testTypeSpinner.getSelectedItem()).trim().equals("Select Test")){
					errorMsg.setText("Please select test type.");

				} else if(passCount.getText().toString().trim().equals("")){
					errorMsg.setText("Please enter student pass count.");

				} else if(passCount.getText().toString().trim().equals("0")){
					errorMsg.setText("invalid student pass count.");

				} else if(passCnt>classNameList.get(classTypeSpinner.getSelectedItemPosition() - 1).getStrength()) {
					errorMsg.setText("Pass count should not be greater than "+classNameList.get(classTypeSpinner.getSelectedItemPosition() - 1).getStrength());

				} else {

					errorMsg.setText("");

					// Arguments go in this order: user id, password, school id, class id, the test
					// label text and the raw pass-count text.
					new InsertExamResult(bar, mContext){
						@Override
						public void performDbOpration(JSONObject resobj){

							try {
								// result_text[0].success_message carries the server's message, and
								// result[0].success decides the outcome; parse failures are only
								// logged.
								JSONArray resarray =(JSONArray) resobj.get("result_text");
								successMsg=resarray.getJSONObject(0).get("success_message").toString();
								JSONArray resarray1 =(JSONArray) resobj.get("result");

								String status= resarray1.getJSONObject(0).get("success").toString().trim();
								if (!status.equalsIgnoreCase("true")) {

									// A duplicate entry gets a local message; any other failure
									// shows the server's text unchanged.
									if(successMsg.equalsIgnoreCase("Data Already Available")){
										errorMsg.setText("Exam result already inserted.");
									} else {
										errorMsg.setText(successMsg);
									}

								} else {
										
									bar.setVisibility(View.VISIBLE);
									// The green colour stays until the next submit or reset sets
									// it back to red.
									errorMsg.setTextColor(Color.parseColor("#a4c639"));
									errorMsg.setText("Exam result inserted succesfully.");
									// On success the input is cleared and every spinner goes back
									// to its placeholder, ready for the next entry.
									passCount.setText("");
									classTypeSpinner.setSelection(0);
									testTypeSpinner.setSelection(0);
									schoolSpinner.setSelection(0);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.execute(userId,pwd,String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID()),
							String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition()-1).getClassId()),
							String.valueOf(testTypeSpinner.getSelectedItem()),passCount.getText().toString());

				}
			}

		});

		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same clearing as after a successful insert, and it also restores the red error
				// colour.
				passCount.setText("");
				classTypeSpinner.setSelection(0);
				testTypeSpinner.setSelection(0);
				schoolSpinner.setSelection(0);
				errorMsg.setText("");
				errorMsg.setTextColor(Color.parseColor("#FF0000"));
			}
		});

	}

	// end of onCreate method

	public void addItemsOnSchoolSpinner(String id) {

		// Looks the spinner up here because this method runs from onCreate before the field is
		// assigned there.
		schoolSpinner = (Spinner) findViewById(R.id.school);
		schoollist = new ArrayList<String>();

		// Loads the schools for the given user id; the second argument is passed to the database
		// helper unchanged.
		schoolNameList=databaseHelper.getSchoolNameData(id,"PM");

		// Putting the placeholder first shifts every school to its list index plus one.
		schoollist.add("Select School");
		System.out.println("schoolNameList.size : "+schoolNameList.size());
		for (int i = 0; i < schoolNameList.size(); i++) {

			schoollist.add(schoolNameList.get(i).getSchoolname());

		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, schoollist);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		schoolSpinner.setAdapter(dataAdapter);

	}

	public void addItemsOnStandardSpinner() {

		System.out.println("CLASS : "+schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID());

		classTypeSpinner = (Spinner) findViewById(R.id.classType);

		List<String> list = new ArrayList<String>();
		// Uses the school id at the selected position minus one; this runs only for a non-zero
		// position.
		classNameList=databaseHelper.getClassNameData(String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID()));

		list.add("Select Class");

		System.out.println("schoolNameList.size : "+classNameList.size());

		for (int i = 0; i < classNameList.size(); i++) {

			list.add(classNameList.get(i).getClassName());

		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		classTypeSpinner.setAdapter(dataAdapter);

	}

	public void addItemsOnTestSpinner() {

		testTypeSpinner = (Spinner) findViewById(R.id.testType);

		List<String> list = new ArrayList<String>();

		// Fixed labels; the selected label's text is exactly what submit sends as the test type.
		list.add("Select Test");
		list.add("1st Unit Test");
		list.add("1st Semester");
		list.add("2nd Unit Test");
		list.add("2nd Semester");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		testTypeSpinner.setAdapter(dataAdapter);

	}

	// end of method: Add Item to testType Spinner

}
