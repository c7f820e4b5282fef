/*
 * Lets a logged-in teacher record when a syllabus chapter was started and finished at a school.
 * Four spinners form a cascade: picking a school fills the class list, a class fills the subject
 * list, and a subject fills the chapter list, each from the local database. Picking a chapter asks
 * the server for any existing record, and the reply fills strDate, edDate, syllabusid and flag.
 * Submit then validates the form and, depending on flag, either inserts a new record through
 * InsertSyllabusExec or posts only the end date to the update endpoint through a Volley request.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melbelor.eotoapp.AppController;
import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.FetchSyllabusExecData;
import com.melbelor.eotoapp.helper.InsertSyllabusExec;
import com.melbelor.eotoapp.pojo.ClassDetails;
import com.melbelor.eotoapp.pojo.SchoolDetails;
import com.melbelor.eotoapp.pojo.SubjectDetails;
import com.melbelor.eotoapp.pojo.SyllabusDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each spinner shows a placeholder at position 0, so position p maps to index p-1 of its details
 * list. Each list must be reloaded before its spinner's adapter is used, and the cascade listeners
 * below do this in order.
 */
public class SyllabusExecActivity extends Activity {
	SharedPreferences pref;
	DatabaseHelper databaseHelper;
	Calendar myCalendar,myCalendar1;
	EditText passCount,startDate,endDate;
	TextView errorMsg,loginUserName,userRole,strength;
	int passCnt = 0;
	String username = "", role = "";
	String userId = "";
	String pwd="";
	ImageView homeImg;
	Spinner schoolSpinner,classTypeSpinner,subSpinner,chapterSpinner;
	final Context context = SyllabusExecActivity.this;
	long isInserted,isUpdated;
	List<String> schoollist;
	LinearLayout classStrengthlayout,submitBtn,resetBtn;
	private static final String TAG = "SyllabusExecActivity";

	/**
	 * Application context set in onCreate; both server helpers receive this rather than the
	 * activity.
	 */
	private static Context mContext;
	private View bar;
	/**
	 * Each details list is filled from the local database by the matching addItemsOn method and
	 * lines up with its spinner after the placeholder.
	 */
	private ArrayList<SchoolDetails> schoolNameList = new ArrayList<SchoolDetails>();
	private ArrayList<ClassDetails> classNameList = new ArrayList<ClassDetails>();
	private ArrayList<SubjectDetails> subjectNameList = new ArrayList<SubjectDetails>();
	private ArrayList<SyllabusDetails> chapterNameList = new ArrayList<SyllabusDetails>();
	private ArrayList<String> spinnerData = new ArrayList<String>();
	String successMsg = "";
	/**
	 * Set by the chapter lookup reply. A non-empty strDate later makes the end date required on
	 * submit.
	 */
	String strDate="";
	String edDate="";
	String syllabusid="";
	/**
	 * With "new", submit sends an insert. With "update", submit sends only the end date for
	 * syllabusid. Only the chapter lookup reply changes this value.
	 */
	String flag="new";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syllabus_execution_activity);

		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		mContext = getApplicationContext();

		databaseHelper = new DatabaseHelper(this);

		// Login values saved under LOGIN_PREF; each keeps its empty default when its key is
		// absent.
		pref = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);

		username = pref.getString("name", username);
		userId = pref.getString("username", userId);
		role = pref.getString("role", role);

		submitBtn = (LinearLayout) findViewById(R.id.submitBtn);
		resetBtn = (LinearLayout) findViewById(R.id.resetBtn);
		loginUserName = (TextView) findViewById(R.id.loginUserName);
		userRole = (TextView) findViewById(R.id.userRole);
		passCount = (EditText) findViewById(R.id.passCount);
		homeImg = (ImageView) findViewById(R.id.homeImg);
		errorMsg = (TextView) findViewById(R.id.errorMsg);
		schoolSpinner =(Spinner) findViewById(R.id.school);
		chapterSpinner= (Spinner) findViewById(R.id.chapter);
		subSpinner= (Spinner) findViewById(R.id.subject);
		classTypeSpinner = (Spinner) findViewById(R.id.classType);
		strength = (TextView) findViewById(R.id.strength);
		classStrengthlayout= (LinearLayout) findViewById(R.id.classStrengthlayout);
		bar = findViewById(R.id.progressBar);

        startDate = (EditText) findViewById(R.id.startDate);
        endDate = (EditText) findViewById(R.id.endDate);

        errorMsg.setText("");
		errorMsg.setTextColor(Color.parseColor("#FF0000"));
        GradientDrawable drawable = (GradientDrawable) submitBtn.getBackground();
        drawable.setColor(Color.parseColor("#ffffff"));
        GradientDrawable drawable1 = (GradientDrawable) resetBtn.getBackground();
        drawable1.setColor(Color.parseColor("#ffffff"));
		addItemsOnSchoolSpinner(userId);
		classTypeSpinner.setVisibility(View.GONE);
        subSpinner.setVisibility(View.GONE);
        chapterSpinner.setVisibility(View.GONE);
        startDate.setVisibility(View.GONE);
        endDate.setVisibility(View.GONE);
        startDate.setText("");
        endDate.setText("");
		loginUserName.setText(username);
		userRole.setText(role);

		// The stored password is sent with the user id in every server request below. It stays
		// empty if no teacher row matches.
		Cursor c = databaseHelper.getTeacherDetails(userId);
		if (c.moveToFirst()) {
			pwd = c.getString(c
					.getColumnIndex("password"));
		}
		c.close();

		// Today's date as yyyy-MM-dd, taken once here. Submit validation compares against this
		// value, so it does not advance while the activity stays open.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String currDateInString = formatter.format(new Date());
		myCalendar = Calendar.getInstance();
		myCalendar1 = Calendar.getInstance();
		// These values set the day each date picker first shows, which is the day the activity was
		// created.
		int cyear = myCalendar.get(Calendar.YEAR);
		int cmonth = myCalendar.get(Calendar.MONTH);
		int cday = myCalendar.get(Calendar.DAY_OF_MONTH);

		int cyear1 = myCalendar1.get(Calendar.YEAR);
		int cmonth1 = myCalendar1.get(Calendar.MONTH);
		int cday1 = myCalendar1.get(Calendar.DAY_OF_MONTH);

		//------------home button--------------------//
		homeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent homeIntent = new Intent(SyllabusExecActivity.this, WelcomePage.class);
				// Clearing the task removes this screen and everything beneath it, so pressing
				// back does not return here.
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(homeIntent);
			}
		});
//------------------spinner code------------------------//

		schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Android reports position 0 when an adapter is first set and after each reset to
				// 0. This check keeps the placeholder from loading the next level. For example,
				// school position 2 loads classes for schoolNameList index 1.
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
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Subjects are loaded for the chosen class, the chosen school and the logged-in
				// user id.
				if(classTypeSpinner.getSelectedItemPosition()!=0){
					subSpinner.setVisibility(View.VISIBLE);
					addItemsOnSubjectSpinner(userId);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		subSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if(subSpinner.getSelectedItemPosition()!=0){
					chapterSpinner.setVisibility(View.VISIBLE);
					addItemsOnChapterSpinner();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Any real chapter, including one chosen again, clears both date fields before the
				// lookup. This keeps an earlier chapter's dates off the form while the request
				// runs.
				int selectedPosition = chapterSpinner.getSelectedItemPosition();
				System.out.println("On Change");
				if (selectedPosition!=0) {
                    startDate.setText("");
                    endDate.setText("");
                    endDate.setHint("End date");
                    startDate.setVisibility(View.VISIBLE);
                    endDate.setVisibility(View.VISIBLE);
					// The helper runs the lookup and hands the parsed reply to performDbOpration,
					// which updates the shared date, id and flag fields.
					new FetchSyllabusExecData(mContext) {

						@Override
						public void performDbOpration(JSONObject jsonObject) {
							try {

								// The reply must hold a result array whose first object has
								// success, and on success a syllabus_execution array. A missing
								// key throws, and the catch leaves the form as it is.
								JSONArray result = (JSONArray) jsonObject.get("result");
								JSONObject resultObject = result.getJSONObject(0);
								String success = resultObject.get("success").toString();

								if (success.trim().equalsIgnoreCase("true")) {
									System.out.println("sssss");
									JSONArray syllabus_execution = (JSONArray) jsonObject.get("syllabus_execution");
									JSONObject syllabus_executionObject = syllabus_execution.getJSONObject(0);
									strDate = syllabus_executionObject.get("startDate").toString();
									edDate = syllabus_executionObject.get("endDate").toString();
									syllabusid = syllabus_executionObject.get("srno").toString();
									Log.d(TAG, syllabusid);
									// A saved start date is shown and locked, so only the end date
									// can still be changed.
									if(!strDate.equals("")){
                                        startDate.setText(strDate);
                                        startDate.setEnabled(false);
									}
									// An empty end date means the record is still open and can be completed later
									if(edDate.equals("0000-00-00")) {
										// The placeholder becomes empty so the check below treats
										// the end date as not yet set.
										edDate = "";
                                        endDate.setHint("Update End Date");
                                        endDate.setEnabled(true);
										flag = "update";
									}
									else {
                                        // A real end date is shown and locked; with both dates
                                        // present, submit is disabled below.
                                        endDate.setText(edDate);
                                        endDate.setEnabled(false);
									}

									// Only a record with both dates set disables submit. A record
									// missing its end date stays editable through the update path.
									if(!TextUtils.isEmpty(edDate) && !TextUtils.isEmpty(strDate)){
										submitBtn.setEnabled(false);
										Toast.makeText(SyllabusExecActivity.this,"You can't Update Data",Toast.LENGTH_SHORT).show();
									}
									else{
										submitBtn.setEnabled(true);
									}

									System.out.println("strDate :: " + strDate);
									System.out.println("edDate :: " + edDate);
								}

								else{

									// No existing record was found, so every field is unlocked and
									// the next submit inserts.
									strDate = "";
									edDate = "";
									flag = "new";
                                    submitBtn.setEnabled(true);
                                    startDate.setEnabled(true);
                                    endDate.setEnabled(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}.execute(userId, pwd, String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID()),String.valueOf(chapterNameList.get(chapterSpinner.getSelectedItemPosition()-1).getSyllabusId()));
				}
				}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        startDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh calendar holds the current moment, and setMaxDate on it blocks future
				// days. The picked date is then written into this calendar and formatted by
				// updateLabel.
				myCalendar = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener datePick = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						updateLabel();
					}
				};
				DatePickerDialog datePickerDialog = new DatePickerDialog(context,
						datePick, cyear, cmonth, cday);
                datePickerDialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
				datePickerDialog.show();
			}

		});
        endDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the start picker, writing into myCalendar1 and formatting through
				// updateLabel1.
				myCalendar1 = Calendar.getInstance();
				DatePickerDialog.OnDateSetListener datePick1 = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						myCalendar1.set(Calendar.YEAR, year);
						myCalendar1.set(Calendar.MONTH, monthOfYear);
						myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						updateLabel1();
					}
				};
				DatePickerDialog datePickerDialog1 = new DatePickerDialog(context,
						datePick1, cyear1, cmonth1, cday1);
				datePickerDialog1.getDatePicker().setMaxDate(myCalendar1.getTimeInMillis());
				datePickerDialog1.show();
			}

		});
//------------submit Button------------------//
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				submitBtn.setEnabled(true);
				errorMsg.setTextColor(Color.parseColor("#FF0000"));
             // Checks run in order, and only the first failing message is shown; nothing is sent
             // until every check passes. School, subject and chapter are tested by placeholder
             // text, class by position 0.
             if (String.valueOf(schoolSpinner.getSelectedItem()).trim().equals("Select School")) {
				errorMsg.setText("Please select school.");
			}
			else if (classTypeSpinner.getSelectedItemPosition() == 0) {
				errorMsg.setText("Please select class.");
			}
			else if (String.valueOf(subSpinner.getSelectedItem()).trim().equals("Select Subject")) {
				errorMsg.setText("Please select subject.");
			}
			else if (String.valueOf(chapterSpinner.getSelectedItem()).trim().equals("Select Chapter")) {
				errorMsg.setText("Please select Chapter.");
			}
			else if (startDate.getText().toString().equals("")) {
				errorMsg.setText("Enter start date.");
            } else if(!startDate.getText().toString().equals("") && checkDateDifference(startDate.getText().toString(), currDateInString) < 0) {
				errorMsg.setText("Start date should not be greater than current date.");
			} else if (!TextUtils.isEmpty(strDate) && endDate.getText().toString().equals("")) {
				errorMsg.setText("Enter end date.");
			} else if (!TextUtils.isEmpty(strDate) && !endDate.getText().toString().equals("") && checkDateDifference(startDate.getText().toString(), currDateInString) < 0) {
				errorMsg.setText("Start date should not be greater then end date.");
			} else if (!endDate.getText().toString().equals("") && checkDateDifference(endDate.getText().toString(), currDateInString) < 0) {
				errorMsg.setText("End date should not be greater than current date.");
			}
            else  if (!startDate.getText().toString().equals("") && !endDate.getText().toString().equals("") && checkDateDifference(startDate.getText().toString(), endDate.getText().toString()) < 0) {
						errorMsg.setText("Start date should not be greater then end date.");
                } else {
// flag is whatever the last chapter lookup left. Neither reset nor a successful submit changes it.
if(flag.equals("new")) {

	// The insert sends user id, password, school id, syllabus id and both date texts. An empty end
	// field is sent as an empty string.
	new InsertSyllabusExec(bar, mContext) {

		@Override
		public void performDbOpration(JSONObject jsonObject) {
			try {
				// The reply must carry result_text with success_message and result with success. A
				// missing key ends in the catch, leaving the form unchanged.
				JSONArray result_text = (JSONArray) jsonObject.get("result_text");
				JSONObject resultObject = result_text.getJSONObject(0);
				successMsg = resultObject.get("success_message").toString();
				JSONArray result = (JSONArray) jsonObject.get("result");
				JSONObject resultObject1 = result.getJSONObject(0);
				String success = resultObject1.get("success").toString();

				// The form is reset when success is true or when the message is anything other
				// than "Data is already available". Otherwise the filled form stays on screen.
				if (success.trim().equalsIgnoreCase("true") || !successMsg.equalsIgnoreCase("Data is already available")) {
					bar.setVisibility(View.VISIBLE);
					schoolSpinner.setSelection(0);
					classTypeSpinner.setSelection(0);
					subSpinner.setSelection(0);
					classTypeSpinner.setVisibility(View.GONE);
					subSpinner.setVisibility(View.GONE);
					chapterSpinner.setSelection(0);
					chapterSpinner.setVisibility(View.GONE);
					startDate.setText("");
					endDate.setText("");
					startDate.setVisibility(View.GONE);
					endDate.setVisibility(View.GONE);
					errorMsg.setText(successMsg);
					errorMsg.setTextColor(Color.parseColor("#FF0000"));
					// updateLabel writes myCalendar's date back into the just-cleared startDate
					// while that field is hidden.
					updateLabel();
                    submitBtn.setEnabled(true);
					bar.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}.execute(userId, pwd, String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID()), String.valueOf(chapterNameList.get(chapterSpinner.getSelectedItemPosition() - 1).getSyllabusId()), startDate.getText().toString(), endDate.getText().toString());
}
                    else{
	Log.d(TAG,"UPDATE METHOD CALLED");
	// Dismissed again in both the success and error callbacks.
	final ProgressDialog pDialog = new ProgressDialog(SyllabusExecActivity.this);
	pDialog.setMessage("Loading...");
	pDialog.show();
	// POST to the update path. The base address comes from the eoto.server system property, or its
	// built-in default when that property is unset.
	StringRequest strReq = new StringRequest(Request.Method.POST,
			System.getProperty("eoto.server", "https://www.app-server.example") + "/app/page/syllabus_execution_update", new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Log.d(TAG, "UPDATE METHOD Response : "+response);
			pDialog.dismiss();
			try {
				// Both result and result_text must be present. getJSONArray throws if either is
				// missing, which skips the rest of this handler.
				JSONObject jObj = new JSONObject(response);
				JSONArray result = jObj.getJSONArray("result");
				JSONArray result_text = jObj.getJSONArray("result_text");

				Log.d("output1", response);
				JSONObject row = result.getJSONObject(0);
				String success = row.getString("success");
				// On success, the form is reset the same way as after an insert, and the server's
				// success_message is shown in errorMsg.
				if(success.equalsIgnoreCase("true")){
					bar.setVisibility(View.VISIBLE);
					schoolSpinner.setSelection(0);
					classTypeSpinner.setSelection(0);
					subSpinner.setSelection(0);
					classTypeSpinner.setVisibility(View.GONE);
					subSpinner.setVisibility(View.GONE);
					chapterSpinner.setSelection(0);
					chapterSpinner.setVisibility(View.GONE);
					startDate.setText("");
					endDate.setText("");
					startDate.setVisibility(View.GONE);
					endDate.setVisibility(View.GONE);
					errorMsg.setText(result_text.getJSONObject(0).getString("success_message"));
					errorMsg.setTextColor(Color.parseColor("#FF0000"));
					updateLabel();
					submitBtn.setEnabled(true);
					bar.setVisibility(View.INVISIBLE);
				}
				else if(success.equalsIgnoreCase("false")){
				}

				// Whatever success was, the server message is shown as a toast unless it equals
				// "Successful Done", ignoring case.
				JSONObject row1 = result_text.getJSONObject(0);
				String success_message = row1.getString("success_message");
				if(success_message.equalsIgnoreCase("Successful Done")){
				}else{
					Toast.makeText(SyllabusExecActivity.this.context,success_message,Toast.LENGTH_SHORT).show();
				}

			}
			catch (JSONException e) {
				// Malformed JSON is only printed; the form and flag stay as they were.
				e.printStackTrace();
			}
		}
	}, new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			pDialog.dismiss();
			// Any network or HTTP failure only shows a toast. The form keeps its values, so the
			// user can submit again.
			Toast.makeText(SyllabusExecActivity.this, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
		}
	}) {

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", userId);
			params.put("password", pwd);
			params.put("enddate",endDate.getText().toString());
			params.put("syllabusexecutionid",syllabusid);
			return params;
		}

	};
	// Adding request to request queue
	AppController.getInstance().addToRequestQueue(strReq, "string_req");
}
                }
			}
		});
//------------------Reset Button onClick()------------------------//
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Reset clears the selections and hides every level below school. Setting position
				// 0 fires the listeners with the placeholder, which they ignore. flag, strDate and
				// syllabusid keep their last values.
				submitBtn.setEnabled(true);
				schoolSpinner.setSelection(0);
				classTypeSpinner.setSelection(0);
				subSpinner.setSelection(0);
				classTypeSpinner.setVisibility(View.GONE);
				subSpinner.setVisibility(View.GONE);
				chapterSpinner.setSelection(0);
				chapterSpinner.setVisibility(View.GONE);
				startDate.setText("");
				endDate.setText("");
				startDate.setVisibility(View.GONE);
				endDate.setVisibility(View.GONE);
				errorMsg.setText("");
                errorMsg.setTextColor(Color.parseColor("#FF0000"));
            }
        });
	}

	//------------------School Name Spinner------------------------//
	public void addItemsOnSchoolSpinner(String userId) {
		schoolSpinner  = (Spinner) findViewById(R.id.school);
		schoollist = new ArrayList<String>();
		// Loads the user's schools from the local database with the "PM" argument as given. The
		// list index lines up with spinner position minus one.
		schoolNameList = databaseHelper.getSchoolNameData(userId,"PM");
		ArrayAdapter<String> dataAdapter;
		schoollist.add("Select School");
		System.out.println("schoolNameList.size : " + schoolNameList.size());

		for(int i = 0; i<schoolNameList.size(); i++){
			schoollist.add(schoolNameList.get(i).getSchoolname());
		}

		dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				schoollist);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schoolSpinner.setAdapter(dataAdapter);
	}
//------------------Class Name Spinner------------------------//
	public void addItemsOnStandardSpinner() {

		// Called only when the school position is non-zero, so position minus one is a valid index
		// into schoolNameList.
		System.out.println("CLASS : " + String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID()));
		classTypeSpinner  = (Spinner) findViewById(R.id.classType);
		List<String> list = new ArrayList<String>();
		// classNameList is replaced before the new adapter is set, so later position lookups on
		// classTypeSpinner read the current school's classes.
		classNameList  = databaseHelper.getClassNameData(String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID()));
		ArrayAdapter<String> dataAdapter;
		list.add("Select Class");
		System.out.println("schoolNameList.size : " + classNameList.size());
		for(int i = 0; i<classNameList.size(); i++){
			list.add(classNameList.get(i).getClassName());
		}

		dataAdapter  = new ArrayAdapter<String>(this,R.layout.spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		classTypeSpinner.setAdapter(dataAdapter);
	}
//------------------Subject Name Spinner------------------------//
	public void addItemsOnSubjectSpinner(String employeeId) {

		System.out.println("CLASS ID : " + String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition()-1).getClassId()));
		subSpinner  = (Spinner) findViewById(R.id.subject);
		List<String> list = new ArrayList<String>();
		// Subjects are filtered by class id, school id and the given employee id. The list is
		// replaced before the adapter, as with the classes.
		subjectNameList  = databaseHelper.getSubjectNameData(String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition()-1).getClassId()), String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID()),employeeId);
		ArrayAdapter<String> dataAdapter;
		list.add("Select Subject");
		System.out.println("subjectNameList.size : " + subjectNameList.size());
		for(int i = 0; i<subjectNameList.size(); i++){
			list.add(subjectNameList.get(i).getSubjectname());
		}

		dataAdapter  = new ArrayAdapter<String>(this,R.layout.spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subSpinner.setAdapter(dataAdapter);
	}
//------------------Chapter Name Daynamic DB Spinner------------------------//
	public void addItemsOnChapterSpinner() {
		chapterSpinner  = (Spinner) findViewById(R.id.chapter);
		List<String> list = new ArrayList<String>();
		// Chapters are looked up by class name and subject id. The syllabus id of each entry is
		// what the lookup and insert later send.
		chapterNameList  = databaseHelper.getChapterNameData(String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition()-1).getClassName()), String.valueOf(subjectNameList.get(subSpinner.getSelectedItemPosition()-1).getSubjectId()));
		ArrayAdapter<String> dataAdapter;
		list.add("Select Chapter");
		System.out.println("chapterNameList.size : " + chapterNameList.size());
		for(int i = 0; i<chapterNameList.size(); i++){
			list.add(chapterNameList.get(i).getChapterName());
		}
		dataAdapter  = new ArrayAdapter<String>(this,R.layout.spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chapterSpinner.setAdapter(dataAdapter);
	}

	// Returns the number of days from startDate to endDate (both yyyy-MM-dd); negative if startDate is later
	public int checkDateDifference(String startDate,String endDate){
		// The substring offsets require exactly yyyy-MM-dd. Shorter text throws
		// StringIndexOutOfBoundsException, and non-digit parts throw NumberFormatException.
		int  years_1 = Integer.parseInt(endDate.substring(0, 4));

		int months_1 = Integer.parseInt(endDate.substring(5,7));

		int days_1 = Integer.parseInt(endDate.substring(8,10));
		int  years_2 = Integer.parseInt(startDate.substring(0, 4));

		int months_2 = Integer.parseInt(startDate.substring(5,7));

		int days_2 = Integer.parseInt(startDate.substring(8,10));

		// Both calendars keep the current time of day from getInstance, so mainly the date parts
		// differ.
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		// Calendar months are zero-based, so the parsed month is reduced by one.
		calendar1.set(years_1, months_1-1, days_1);
		calendar2.set(years_2, months_2-1, days_2);

		Date date1 = calendar1.getTime();
		Date date2 = calendar2.getTime();

		// The millisecond gap is divided by 86400000. Integer division truncates toward zero; for
		// example, day 10 to day 15 of one month gives 5.
		return (int)( (date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24));

	}

	//---------------------------calender-----------------------------
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		startDate.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Formats myCalendar1 into endDate as yyyy-MM-dd; called only by the end picker.
	 */
	private void updateLabel1() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		endDate.setText(sdf.format(myCalendar1.getTime()));
	}

}
