/*
 * Lets a signed-in user pick a school and either a teacher or a month, then opens
 * ViewTeacherAttendanceData with the choice packed into a string array under the key
 * "teachAttendData". The login name, id and role come from the "LOGIN_PREF" shared preferences,
 * and the role shapes the screen: PIO users see only the school spinner, while other roles first
 * choose a search mode with the radio group. Each mode installs its own listener on the school
 * spinner, which refills the shared spinnerData list behind the second spinner. On submit, the
 * chosen spinner positions are mapped back into the database-loaded school and teacher lists, one
 * below the spinner position, because each spinner starts with a placeholder entry.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.pojo.SchoolDetails;
import com.melbelor.eotoapp.pojo.TeacherDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TeacherAttendReportActivity extends Activity {

	LinearLayout resetBtn;
	LinearLayout submitBtn;
	private View bar;
	RadioButton byMonth;
	RadioButton byTeacher;
	RadioGroup radioAttendance;
	Spinner spinnerList;
	SharedPreferences pref;
	ArrayAdapter<String> adapter;
	/**
	 * Replaced from the database each time a school is chosen in teacher mode; entry k is shown in
	 * spinnerList at position k + 1, and submit relies on that offset.
	 */
	private ArrayList<TeacherDetails> teachNameList = new ArrayList<TeacherDetails>();
	/**
	 * Backing list of dataAdapter, so clearing and refilling it changes what spinnerList shows
	 * once the adapter is set again.
	 */
	private ArrayList<String> spinnerData = new ArrayList<String>();
	private ArrayList<String> attdnsData = new ArrayList<String>();
	Spinner schoolSpinner;
	TextView errorMsg;
	LinearLayout radioGrplayout;
	ImageView homeImg;
	TextView loginUserName;
	TextView userRole;
	/**
	 * Entry i matches position i + 1 of the school spinner, since position 0 is the "Select
	 * School" placeholder.
	 */
	private ArrayList<SchoolDetails> schoolNameList = new ArrayList<SchoolDetails>();
	List<String> schoollist;
	DatabaseHelper db;
	String username = "";
	String role = "";
	String userId = "";
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_attendance_activity);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		db = new DatabaseHelper(this);
		SharedPreferences pref = getSharedPreferences(
				"LOGIN_PREF", MODE_PRIVATE);
		// The defaults are the current field values, so a missing key leaves the field as an empty
		// string; note that "name" fills username while "username" fills userId.
		username = pref.getString("name", username);
		userId = pref.getString("username", userId);
		role = pref.getString("role", role);

		loginUserName = (TextView) findViewById(R.id.loginUserName);
		userRole = (TextView) findViewById(R.id.userRole);
		submitBtn = (LinearLayout) findViewById(R.id.submitBtn);
		resetBtn = (LinearLayout) findViewById(R.id.resetBtn);
		spinnerList = (Spinner) findViewById(R.id.spinnerData);
		byMonth = (RadioButton) findViewById(R.id.byMonth);
		byTeacher = (RadioButton) findViewById(R.id.byTeacher);
		radioAttendance = (RadioGroup) findViewById(R.id.radioAttendance);
		homeImg = (ImageView) findViewById(R.id.homeImg);
		errorMsg = (TextView) findViewById(R.id.errorMsg);
		radioGrplayout = (LinearLayout) findViewById(R.id.radioGrplayout);
		// /////////// SCHOOL ID ////////////////
		schoolSpinner = (Spinner) findViewById(R.id.school);
		errorMsg.setText("");

		// Shared by both search modes; it wraps spinnerData itself, so neither mode builds its own
		// list.
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, spinnerData);

		// Fills schoolNameList and the school spinner before any listener reads them by position.
		addItemsOnSchoolSpinner(userId);

		// Non-PIO users start with no mode checked and both spinners hidden, so a school appears
		// only after a mode is chosen.
		radioAttendance.clearCheck();
		spinnerList.setVisibility(View.GONE);

		schoolSpinner.setVisibility(View.GONE);

		loginUserName.setText(username);
		userRole.setText(role);

		((GradientDrawable) submitBtn.getBackground())
				.setColor(Color.parseColor("#ffffff"));

		((GradientDrawable) resetBtn.getBackground())
				.setColor(Color.parseColor("#ffffff"));

		//////////////// For PIO User /////////////////////////

		if (role.trim().equalsIgnoreCase("PIO")) {
			// PIO users skip the mode choice: the radio group stays hidden and submit needs only a
			// school.
			schoolSpinner.setVisibility(View.VISIBLE);
			radioGrplayout.setVisibility(View.GONE);
			spinnerList.setVisibility(View.GONE);
		}

		homeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TeacherAttendReportActivity.this,
						WelcomePage.class);
				// Clearing the task makes WelcomePage the only activity left, so Back from it does
				// not return here.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});

		////////////// Radio Button Group ///////////////
		radioAttendance
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int i) {

						// Each check change calls setOnItemSelectedListener again, which replaces
						// the previous school listener, so only the current mode's listener fills
						// spinnerList.
						if (byMonth.isChecked()) {

							spinnerData.clear();
							// Resetting to position 0 brings back the "Select School" placeholder;
							// the listeners below ignore position 0, so the month or teacher list
							// stays hidden until a real school is picked.
							schoolSpinner.setSelection(0);
							spinnerList.setSelection(0);
							spinnerList.setVisibility(View.GONE);
							schoolSpinner.setVisibility(View.VISIBLE);
							errorMsg.setText("");

							schoolSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											int index = schoolSpinner
													.getSelectedItemPosition();
											Calendar calendar = Calendar
													.getInstance();
											int year = calendar
													.get(Calendar.YEAR);
											// Months from June onward are labelled with this year,
											// so for current year Y the list runs "JANUARY Y" to
											// "MAY Y", then "JUNE Y-1" to "DECEMBER Y-1".
											int previous_year = year - 1;

											// Position 0 is the placeholder, and a spinner can
											// also report position 0 when its adapter is first
											// attached, so nothing is built for it.
											if (index != 0) {
												spinnerData.clear();
												spinnerList
														.setVisibility(View.VISIBLE);
												schoolSpinner
														.setVisibility(View.VISIBLE);
												spinnerData
														.add("Select Month");
												spinnerData.add("JANUARY "
														+ year);
												spinnerData.add("FEBRUARY "
														+ year);
												spinnerData.add("MARCH " + year);
												spinnerData.add("APRIL " + year);
												spinnerData.add("MAY " + year);
												spinnerData.add("JUNE "
														+ previous_year);
												spinnerData.add("JULY "
														+ previous_year);
												spinnerData.add("AUGUST "
														+ previous_year);
												spinnerData.add("SEPTEMBER "
														+ previous_year);
												spinnerData.add("OCTOBER "
														+ previous_year);
												spinnerData.add("NOVEMBER "
														+ previous_year);
												spinnerData.add("DECEMBER "
														+ previous_year);
												// Setting the adapter again after refilling
												// spinnerData makes the spinner show the new
												// entries, starting at "Select Month".
												dataAdapter
														.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												spinnerList
														.setAdapter(dataAdapter);
											}
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> arg0) {
										}
									});
						} else if (byTeacher.isChecked()) {
							spinnerData.clear();
							schoolSpinner.setSelection(0);
							spinnerList.setSelection(0);
							spinnerList.setVisibility(View.GONE);
							schoolSpinner.setVisibility(View.VISIBLE);
							errorMsg.setText("");

							schoolSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											int index = schoolSpinner
													.getSelectedItemPosition();
											if (index != 0) {
												spinnerData.clear();
												spinnerList
														.setVisibility(View.VISIBLE);
												schoolSpinner
														.setVisibility(View.VISIBLE);
												// Subtracting one undoes the placeholder offset: the
												// school at spinner position 3 is schoolNameList
												// entry 2, and its id selects that school's
												// teachers.
												teachNameList = db
														.getTeachNameData(String
																.valueOf(schoolNameList
																		.get(schoolSpinner
																				.getSelectedItemPosition() - 1)
																		.getSchoolID()));
												spinnerData
														.add("Select Teacher");
												System.out
														.println("teachNameList.size : "
																+ teachNameList
																		.size());
												// Teacher k is added at spinner position k + 1,
												// after the "Select Teacher" placeholder, matching
												// the lookup made on submit.
												for (int i = 0; i < teachNameList
														.size(); i++) {
													spinnerData
															.add(teachNameList
																	.get(i)
																	.getFullName());
												}
												dataAdapter
														.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												spinnerList
														.setAdapter(dataAdapter);

											}

										}

										@Override
										public void onNothingSelected(
												AdapterView<?> arg0) {
										}
									});
						}
					}
				});

		//////////////// Submit Button ///////////////////

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorMsg.setText("");
				// With no button checked the id is -1, so findViewById returns null and
				// indexOfChild gives -1; idx is then neither 0 nor 1.
				int selectedId = radioAttendance.getCheckedRadioButtonId();
				// find the radiobutton by returned id
				View radioButton = radioAttendance
						.findViewById(selectedId);
				// idx is the checked button's child position; the checks below treat 0 as search
				// by teacher and 1 as search by month.
				int idx = radioAttendance
						.indexOfChild(radioButton);
				// The checks run in order and stop at the first failure: mode (non-PIO only), then
				// school, then the teacher or month placeholder for the chosen mode.
				if ((!role.trim().equalsIgnoreCase("PIO"))
						&& (radioAttendance.getCheckedRadioButtonId() == -1)) {
					errorMsg.setText("Search by teacher or month.");
				} else if (String.valueOf(schoolSpinner.getSelectedItem())
						.trim().equals("Select School")) {
					errorMsg.setText("Please select school.");
				} else if ((!role.trim().equalsIgnoreCase("PIO"))
						&& (idx == 0)
						&& (String.valueOf(spinnerList.getSelectedItem()).trim()
								.equals("Select Teacher"))) {
					errorMsg.setText("Please select teacher.");
				} else if ((!role.trim().equalsIgnoreCase("PIO"))
						&& (idx == 1)
						&& (String.valueOf(spinnerList.getSelectedItem()).trim()
								.equals("Select Month"))) {
					errorMsg.setText("Please select month.");
				} else {
					errorMsg.setText("");
					String teachId = "";
					String selVal = "";
					String monthCode = "";

					// Spinner position minus one indexes teachNameList, which was filled for the
					// school currently selected.
					if (idx == 0) {
						teachId = String.valueOf(teachNameList.get(
								spinnerList.getSelectedItemPosition() - 1)
								.getUserId());
					} else {
						// The month word is the text before the first space: "MARCH Y" gives
						// "MARCH", which getMonthCode turns into "Y-03". With no space, the
						// keyword stays empty and getMonthCode returns it unchanged.
						selVal = String.valueOf(spinnerList.getSelectedItem());
						String searcKeyword = "";
						int index = selVal.indexOf(" ");
						if (index > 0) {
							searcKeyword = selVal.substring(0, index);
							System.out.println(searcKeyword);
						}
						monthCode = getMonthCode(searcKeyword);
						System.out.println("monthCode : " + monthCode);
					}

					// The array holds [schoolId, schoolName] for PIO and [teacher id or month
					// code, schoolId, schoolName, userId] for PIC; for any other role it stays
					// null.
					String[] teachAttendData = null;
					if (role.trim().equalsIgnoreCase("PIO")) {

						teachAttendData = new String[] {
								String.valueOf(schoolNameList
										.get(schoolSpinner
												.getSelectedItemPosition() - 1)
										.getSchoolID()),
								String.valueOf(schoolSpinner.getSelectedItem())

						};

					} else if (role.trim().equalsIgnoreCase("PIC")) {

						// Teacher id when searching by teacher, month code otherwise
						teachAttendData = new String[] {idx == 0 ? teachId : monthCode,
								String.valueOf(schoolNameList
										.get(schoolSpinner
												.getSelectedItemPosition() - 1)
										.getSchoolID()),
								String.valueOf(schoolSpinner.getSelectedItem()),
								userId

						};

					}

					// The target screen reads the array back from the extras under
					// "teachAttendData".
					Intent intent = new Intent(
							TeacherAttendReportActivity.this,
							ViewTeacherAttendanceData.class);

					Bundle b = new Bundle();
					b.putStringArray("teachAttendData", teachAttendData);
					intent.putExtras(b);
					startActivity(intent);
				}

			}
		});
		//////////////// Reset Button //////////////////
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PIO users only go back to the school placeholder; other roles also uncheck the
				// mode, which hides both spinners until a mode is chosen again.
				if (role.trim().equalsIgnoreCase("PIO")) {
					schoolSpinner.setSelection(0);
					schoolSpinner.setVisibility(View.VISIBLE);
				} else {
					radioAttendance.clearCheck();
					spinnerList.setVisibility(View.GONE);
					schoolSpinner.setVisibility(View.GONE);
					schoolSpinner.setSelection(0);
					errorMsg.setText("");
				}
			}
		});
	}

	/**
	 * Returns "<days in month>/<first day as yyyy-MM-dd>". July to December use the previous year.
	 * Only the month word before a space counts, so "NOVEMBER Y" matches NOVEMBER. An unmatched name
	 * falls back to January (month 0). Example: FEBRUARY in a leap year Y gives "29/Y-02-01".
	 */
	public String getMonthDays(String monthName) {
		// Only the first word is matched, so the year in a spinner label such as "APRIL Y" is
		// ignored and the year is recomputed here.
		monthName = monthName.split(" ")[0];

		int year;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		int mont = 0;
		if (monthName.equalsIgnoreCase("JANUARY")) {
			mont = 0;
		} else if (monthName.equalsIgnoreCase("FEBRUARY")) {
			mont = 1;
		} else if (monthName.equalsIgnoreCase("MARCH")) {
			mont = 2;

		} else if (monthName.equalsIgnoreCase("APRIL")) {
			mont = 3;

		} else if (monthName.equalsIgnoreCase("MAY")) {
			mont = 4;

		} else if (monthName.equalsIgnoreCase("JUNE")) {
			mont = 5;

		} else if (monthName.equalsIgnoreCase("JULY")) {
			mont = 6;

		} else if (monthName.equalsIgnoreCase("AUGUST")) {
			mont = 7;

		} else if (monthName.equalsIgnoreCase("SEPTEMBER")) {
			mont = 8;

		} else if (monthName.equalsIgnoreCase("OCTOBER")) {
			mont = 9;

		} else if (monthName.equalsIgnoreCase("NOVEMBER")) {
			mont = 10;

		} else if (monthName.equalsIgnoreCase("DECEMBER")) {
			mont = 11;

		}

		// July to December belong to the previous year
		if ((mont == 6) || (mont == 7) || (mont == 8) || (mont == 9)
				|| (mont == 10) || (mont == 11)) {
			year = year - 1;
		}

		// The month is zero-based and the day is 1, so getActualMaximum gives the length of that
		// month: mont 3 in year Y yields "30/Y-04-01", and mont 7 yields "31/Y-1-08-01" after the
		// year shift above.
		Calendar gc = new GregorianCalendar(year, mont, 1);

		int days = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
		SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
		String firstDay = formats.format(gc.getTime());
		return Integer.toString(days) + "/" + firstDay;
	}

	/**
	 * Maps a month name to "yyyy-MM". January to May use the current year and June to December
	 * the previous year. Example: for current year Y, "MARCH" gives "Y-03" and "AUGUST" gives
	 * "Y-1-08". The match ignores case, and any other input is returned unchanged.
	 */
	public String getMonthCode(String monthName) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// June uses the previous year here, which matches the "JUNE" label built in month mode;
		// the same name passed to getMonthDays is dated in the current year.
		int previ_year = year - 1;

		if (monthName.equalsIgnoreCase("JANUARY")) {
			monthName = year + "-" + "01";
		} else if (monthName.equalsIgnoreCase("FEBRUARY")) {
			monthName = year + "-" + "02";
		} else if (monthName.equalsIgnoreCase("MARCH")) {
			monthName = year + "-" + "03";

		} else if (monthName.equalsIgnoreCase("APRIL")) {
			monthName = year + "-" + "04";

		} else if (monthName.equalsIgnoreCase("MAY")) {
			monthName = year + "-" + "05";

		} else if (monthName.equalsIgnoreCase("JUNE")) {
			monthName = previ_year + "-" + "06";

		} else if (monthName.equalsIgnoreCase("JULY")) {
			monthName = previ_year + "-" + "07";

		} else if (monthName.equalsIgnoreCase("AUGUST")) {
			monthName = previ_year + "-" + "08";

		} else if (monthName.equalsIgnoreCase("SEPTEMBER")) {
			monthName = previ_year + "-" + "09";

		} else if (monthName.equalsIgnoreCase("OCTOBER")) {
			monthName = previ_year + "-" + "10";

		} else if (monthName.equalsIgnoreCase("NOVEMBER")) {
			monthName = previ_year + "-" + "11";

		} else if (monthName.equalsIgnoreCase("DECEMBER")) {
			monthName = previ_year + "-" + "12";

		}

		return monthName;
	}

	/**
	 * Loads the schools for the given login id, with "Teacher" passed as the second query
	 * argument. It puts "Select School" at position 0 and then each school name in schoolNameList
	 * order, so spinner position p matches schoolNameList entry p - 1. It also rebuilds schoollist
	 * and rebinds schoolSpinner, dropping any earlier selection.
	 */
	public void addItemsOnSchoolSpinner(String user_loginId) {
		schoolSpinner = (Spinner) findViewById(R.id.school);
		schoollist = new ArrayList<String>();
		schoolNameList = db.getSchoolNameData(user_loginId, "Teacher");
		schoollist.add("Select School");
		System.out.println("schoolNameList.size : " + schoolNameList.size());
		for (int i = 0; i < schoolNameList.size(); i++) {
			schoollist.add(schoolNameList.get(i).getSchoolname());
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, schoollist);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schoolSpinner.setAdapter(dataAdapter);
	}

}
