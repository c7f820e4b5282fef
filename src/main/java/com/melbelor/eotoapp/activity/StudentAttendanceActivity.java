/*
 * Lets a signed-in teacher record how many students were present for one school, class and
 * subject. School names load from the local database when the screen is created. Choosing a school
 * then loads its classes, and choosing a class shows its strength and loads that teacher's
 * subjects, so the three spinners fill in that order. Every spinner starts with a placeholder at
 * position 0, so list entry i sits at position i+1 and every lookup subtracts one. The submit
 * button checks the choices and the count, reads the teacher's password from the database and
 * sends everything through InsertStudentAttedance, whose callback shows the server's reply and
 * clears the form on success.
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
import com.melbelor.eotoapp.helper.InsertStudentAttedance;
import com.melbelor.eotoapp.pojo.ClassDetails;
import com.melbelor.eotoapp.pojo.SchoolDetails;
import com.melbelor.eotoapp.pojo.SubjectDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentAttendanceActivity extends Activity {
	ImageView homeImg;
	DatabaseHelper databaseHelper;
	Spinner schoolSpinner, standardSpinner, subJSpinner;
	ArrayAdapter<String> dataAdapter;
	LinearLayout studAttendBtn , resetBtn , classStrengthlayout;
	TextView errorMsg , loginUserName , userRole , strength;
	EditText present;
	/**
	 * Parsed present count, set again on every submit; text that cannot be parsed becomes
	 * Integer.MAX_VALUE.
	 */
	int presentCnt = 0;
	SharedPreferences pref;
	String username ="" ; 
	String role= "";
	String userId = "";
	final Context context = this;
	/**
	 * Application context handed to the insert task; it is set in onCreate.
	 */
	private static Context mContext;
	/**
	 * Matches the school spinner without its placeholder: entry i backs position i+1. The class
	 * and subject lists below follow the same rule, and each is replaced whenever its spinner is
	 * refilled.
	 */
	private ArrayList<SchoolDetails> schoolNameList = new ArrayList<SchoolDetails>();
	private ArrayList<ClassDetails> classNameList = new ArrayList<ClassDetails>();
	private ArrayList<SubjectDetails> subjectNameList = new ArrayList<SubjectDetails>();
	private ArrayList<String> spinnerData = new ArrayList<String>();
	List<String> schoollist;
	long isInserted;
	/**
	 * Attendance id from the last entry of the server's attendance array; a value of "-1" makes
	 * the callback skip the success display.
	 */
	String attedanceId = "";
	String successMsg  = "";
	
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stud_attendance_activity);
		mContext = getApplicationContext();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		// Must exist before addItemsOnSchoolSpinner below, which queries it.
		databaseHelper = new DatabaseHelper(StudentAttendanceActivity.this);
		// The "username" key is used as the teacher id for every query and for the upload, while
		// "name" is only displayed; missing keys keep the empty defaults.
		SharedPreferences prefs = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
	    username = prefs.getString("name", username); 
	    userId = prefs.getString("username", userId);
	    role = prefs.getString("role", role);
		// Runs before the schoolSpinner field is looked up further down, which is why that method
		// finds the view itself.
		addItemsOnSchoolSpinner(userId);
		studAttendBtn = (LinearLayout)findViewById(R.id.studAtteBtn);
		classStrengthlayout = (LinearLayout)findViewById(R.id.classStrengthlayout);
		resetBtn = (LinearLayout)findViewById(R.id.resetBtn);
		loginUserName = (TextView)findViewById(R.id.loginUserName);
		userRole = (TextView)findViewById(R.id.userRole);
		present = (EditText)findViewById(R.id.present);
		homeImg = (ImageView)findViewById(R.id.homeImg);
		errorMsg = (TextView)findViewById(R.id.errorMsg);
		schoolSpinner = (Spinner) findViewById(R.id.school);
		standardSpinner = (Spinner)findViewById(R.id.standard);
		subJSpinner = (Spinner) findViewById(R.id.subject);	
		strength  = (TextView)findViewById(R.id.strength);
		errorMsg.setText("");
		GradientDrawable bgShape = (GradientDrawable)studAttendBtn.getBackground();
		bgShape.setColor(Color.parseColor("#ffffff"));
		GradientDrawable bgShape2 = (GradientDrawable)resetBtn.getBackground();
		bgShape2.setColor(Color.parseColor("#ffffff"));
		// Count input, class and subject stay hidden or disabled until a class is chosen.
		present.setEnabled(false);
		standardSpinner.setVisibility(View.GONE);
		subJSpinner.setVisibility(View.GONE);
		errorMsg.setTextColor(Color.parseColor("#FF0000"));
		classStrengthlayout.setVisibility(View.GONE);
		loginUserName.setText(username);
		userRole.setText(role);
		schoolSpinner.requestFocus();
		schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 is the placeholder, so picking it changes nothing; each real school
				// reloads the class list and hides the subject spinner until a class is picked
				// again.
				if (schoolSpinner.getSelectedItemPosition() != 0) {
					standardSpinner.setVisibility(View.VISIBLE);
					subJSpinner.setVisibility(View.GONE);
					addItemsOnStandardSpinner();
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
		standardSpinner
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> parent, View view,int position, long id) {
				if (standardSpinner
						.getSelectedItemPosition() != 0) {
					subJSpinner.setVisibility(View.VISIBLE);
					classStrengthlayout.setVisibility(View.VISIBLE);
					present.setEnabled(true);
					// Strength comes from the class list at position minus one; for example the
					// second class (position 2) reads classNameList.get(1).
					strength.setText(String.valueOf(classNameList.get(standardSpinner.getSelectedItemPosition() - 1).getStrength()));
					addItemsOnSubjectSpinner(userId);
				}
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				errorMsg.setText("Please select Class.");
			}

		});
		
		homeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns to WelcomePage as the root of a fresh task, so this screen is dropped
				// from the back stack.
				Intent i = new Intent(StudentAttendanceActivity.this, WelcomePage.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i); } });
			studAttendBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					errorMsg.setTextColor(Color.parseColor("#FF0000"));
					System.out.println("class : "+ standardSpinner.getSelectedItemPosition());
					System.out.println("subject : "+ subJSpinner.getSelectedItemPosition());
					try {
						// A count too large to parse is taken as too large for the class. A blank
						// field is rejected by the empty-text check further down instead.
						presentCnt = Integer.parseInt(present.getText().toString());
					} catch (NumberFormatException e) {
						System.out.println(e.getMessage());
						presentCnt = Integer.MAX_VALUE;
					}
					// Checks run in form order and only the first failure is shown. The school is
					// tested by its placeholder text, the class and subject by position 0.
					if(String.valueOf(schoolSpinner.getSelectedItem()).trim().equals("Select School")){
						System.out.println("class : "+ standardSpinner.getSelectedItemPosition());
						System.out.println("subject : "+ subJSpinner.getSelectedItemPosition());
						errorMsg.setText("Please select school.");
					}else  if(standardSpinner.getSelectedItemPosition() == 0 ){
						System.out.println("class : "+ standardSpinner.getSelectedItemPosition());
						System.out.println("subject : "+ subJSpinner.getSelectedItemPosition());
						errorMsg.setText("Please select Class.");
					}else if(subJSpinner.getSelectedItemPosition() == 0 ){
						errorMsg.setText("Please select subject.");
					}else if(present.getText().toString().trim().equals("")){
						errorMsg.setText("Please enter student present count.");
					}else if(present.getText().toString().trim().equals("0")){
						errorMsg.setText("invalid student present count.");
					}else if(presentCnt > classNameList.get(standardSpinner.getSelectedItemPosition() - 1).getStrength()){
						errorMsg.setText("present count should not be greater than "+classNameList.get(standardSpinner.getSelectedItemPosition() - 1).getStrength());
					}else{
						errorMsg.setText("");
						String password = "";
						// The password is sent with the upload and stays empty when no teacher row
						// is found.
						Cursor cursor = databaseHelper.getTeacherDetails(userId);
						if(cursor.moveToFirst()){
							password = cursor.getString(cursor.getColumnIndex("password"));
						}
						cursor.close();
						String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
						System.out.println("currentDate :: "+currentDateandTime);
						// Runs with the application context; performDbOpration receives the parsed
						// JSON reply.
						new InsertStudentAttedance(mContext) {
							public void performDbOpration(JSONObject json) {
								try {
									// The first result_text message is read before success is
									// checked, so a failure can show it.
									successMsg = ((JSONArray)json.get("result_text")).getJSONObject(0).get("success_message").toString();
									System.out.println("successMsg : "+successMsg);
									// This is the one case reported as a duplicate: success is not
									// "true" and the message matches exactly, ignoring case. Any other
									// failure shows the server's message.
									if(!((JSONArray)json.get("result")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")){
										if (successMsg.equalsIgnoreCase("Data is already available")) {
											errorMsg.setText("Attendance already inserted.");
										} else {
											errorMsg.setText(successMsg);
										}
									} else {
										// Each pass overwrites attedanceId and successMsg, so only
										// the last entry counts; if result_text has fewer entries
										// than attendance, the JSONException lands in the catch
										// below.
										for (int i = 0; i < ((JSONArray)json.get("attendance")).length(); i++) {
											attedanceId = ((JSONArray)json.get("attendance")).getJSONObject(i).get("attendance").toString();
											successMsg = ((JSONArray)json.get("result_text")).getJSONObject(i).get("success_message").toString();
										}
										// When the last id is "-1", the message and the form stay
										// as they were.
										if (!attedanceId.equalsIgnoreCase("-1")) {
											System.out.println("attedanceId : "+attedanceId);
											// Success is shown in green. Submit and reset restore
											// red for errors.
											errorMsg.setTextColor(Color.parseColor("#a4c639"));
											errorMsg.setText("Student atttendance inserted succesfully.");
											// Same clearing as resetData, except that the green
											// message and its colour stay.
											subJSpinner.setVisibility(View.GONE);
											standardSpinner.setVisibility(View.GONE);
											classStrengthlayout.setVisibility(View.GONE);
											present.setText("");
											present.setEnabled(false);
											standardSpinner.setSelection(0);
											subJSpinner.setSelection(0);
											schoolSpinner.setSelection(0);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.execute(userId,password,String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID()),String.valueOf(classNameList.get(standardSpinner.getSelectedItemPosition() - 1).getClassId()) ,
								String.valueOf(subjectNameList.get(subJSpinner.getSelectedItemPosition() - 1).getSubjectId())
								,present.getText().toString());
							} } });
			resetBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					resetData();
				}
			});	}
	/**
	 * Puts the form back to its starting state. Selecting position 0 on each spinner triggers no
	 * reload, since the listeners ignore the placeholder, so the loaded class and subject lists
	 * stay until a school is chosen again.
	 */
	public void resetData(){
		subJSpinner.setVisibility(View.GONE);
		standardSpinner.setVisibility(View.GONE);
		classStrengthlayout.setVisibility(View.GONE);
		present.setText("");
		present.setEnabled(false);
		standardSpinner.setSelection(0);
		subJSpinner.setSelection(0);
		schoolSpinner.setSelection(0);
		errorMsg.setText("");
		errorMsg.setTextColor(Color.parseColor("#FF0000"));
	}
	public void addItemsOnSchoolSpinner(String teacherId) {
		schoolSpinner = (Spinner) findViewById(R.id.school);
		schoollist = new ArrayList<String>();
		//Spinner Drop down elements
		schoolNameList = databaseHelper.getSchoolNameData(teacherId,"PM");
		schoollist.add("Select School");
		System.out.println("schoolNameList.size : "+schoolNameList.size());
		for (int i = 0; i < schoolNameList.size(); i++) {
			schoollist.add(schoolNameList.get(i).getSchoolname());
			System.out.println("I : "+String.valueOf(schoolNameList.get(i)));
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, schoollist);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schoolSpinner.setAdapter(dataAdapter);
	}
	public void addItemsOnStandardSpinner() {
		standardSpinner = (Spinner) findViewById(R.id.standard);
		List<String> list = new ArrayList<String>();
		// Needs a real school to be selected, since position 0 would index -1.
		classNameList = databaseHelper.getClassNameData(String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID()));
		list.add("Select Class");
		System.out.println("schoolNameList.size : "+classNameList.size());
		for (int i = 0; i < classNameList.size(); i++) {
			list.add(classNameList.get(i).getClassName());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		standardSpinner.setAdapter(dataAdapter);
	}
	public void addItemsOnSubjectSpinner(String teacherId) {
		System.out.println("CLASS ID : "+String.valueOf(classNameList.get(standardSpinner.getSelectedItemPosition() -1).getClassId()));
		subJSpinner = (Spinner) findViewById(R.id.subject);
		List<String> list = new ArrayList<String>();
		// Subjects are filtered by class, school and teacher, with the class and school taken from
		// the current selections.
		subjectNameList = databaseHelper.getSubjectNameData(String.valueOf(classNameList.get(standardSpinner.getSelectedItemPosition()-1).getClassId()),
				String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID()),teacherId);
		list.add("Select Subject");
		System.out.println("subjectNameList.size : "+subjectNameList.size());
		for (int i = 0; i < subjectNameList.size(); i++) {
			list.add(subjectNameList.get(i).getSubjectname());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subJSpinner.setAdapter(dataAdapter);
	}
}
