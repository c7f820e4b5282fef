/*
 * Shows a table of teacher attendance counts fetched by FetchTeacherAddenadnceDetails for the
 * logged-in user. onCreate reads the role, display name and login id from the LOGIN_PREF
 * preferences and the stored password from the local database, then getTableDate reads the
 * intent's "teachAttendData" array by role and starts one fetch whose callback builds the table.
 * PIO requests carry role, login id, password and school id; PIC requests also carry a view type
 * and filter chosen by the MONTH_CODE test. Each row shows a serial number, a month or teacher
 * name, the present count, and an absent count equal to the month's day total minus the present
 * count. The callbacks read and overwrite fields such as inputData, monthName, totalDays,
 * monthData and serialNo that getTableDate also sets.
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
import com.melbelor.eotoapp.helper.FetchTeacherAddenadnceDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTeacherAttendanceData extends Activity {

	/**
	 * The form of a month filter (yyyy-MM). Any other filter is a teacher's login id.
	 */
	private static final String MONTH_CODE = "[0-9]{4}-[0-9]{2}";

	/**
	 * Extras from the intent: for PIO it is [schoolId, schoolName], for PIC it is [filter,
	 * schoolId, schoolName], where the filter is a yyyy-MM month or a teacher login id.
	 */
	String[] arrayReceived;

	/**
	 * Local database used to read the password and teachers' full names through getTeacherDetails
	 * cursors.
	 */
	DatabaseHelper db;
	TextView loginUserName, userRole, attendanceTitle;
	ImageView homeImg;
	/**
	 * Application context set in onCreate; it builds every row and cell view in the callbacks and
	 * is handed to the fetch task.
	 */
	private static Context mContext;


	/**
	 * Number shown in the first cell of the next data row; it starts at 1, goes up by one per row
	 * added, and is not reset inside getTableDate.
	 */
	int serialNo = 1;

	String noOfDays = "";
	/**
	 * For PIO, inputData starts as the login id and is replaced by the full name while rows are
	 * built; for PIC it is the first extra, the month or teacher filter.
	 */
	String username = "", role = "", userId = "", inputData = "";
	String schoolId = "", schoolName = "", successMsg, monthName = "";
	String pwd = "";
	private View bar;
	String monthVal = "", currentMonth = "";
	/**
	 * Parts of getMonthDays' result split on "/"; element 0 is parsed as the month's day count.
	 */
	String[] monthData;

	/**
	 * viewby ("Teacher" or "Month") and filtervalue are sent only with PIC requests.
	 */
	String viewby = "", filtervalue = "", teacherId = "";
	String presentCnt = "";
	/**
	 * Both stay -1 until a row is computed; totalDays then holds the day total of the month being
	 * shown.
	 */
	int presentDay = -1, totalDays = -1;
	Date currentDate = new Date();
	/**
	 * Two-digit month of the moment this activity was created; a row whose month equals it takes
	 * its day total from wp.getDayCount(), other months from getMonthDays.
	 */
	SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	WelcomePage wp = new WelcomePage();
	TeacherAttendReportActivity teachActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_teacher_attendance_data);

		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		mContext=getApplicationContext();
		db = new DatabaseHelper(this);

		loginUserName = (TextView) findViewById(R.id.loginUserName);

		userRole = (TextView) findViewById(R.id.userRole);

		attendanceTitle = (TextView) findViewById(R.id.attendanceTitle);
		teachActivity=new TeacherAttendReportActivity();
		homeImg = (ImageView) findViewById(R.id.homeImg);

		bar = findViewById(R.id.progressBar);

		// Session values written at login: the "username" key holds the login id stored in userId,
		// and "name" holds the display name.
		SharedPreferences sp = getSharedPreferences("LOGIN_PREF",
				Context.MODE_PRIVATE);
		role = sp.getString("role", role);
		username = sp.getString("name", username);
		userId = sp.getString("username", userId);
		loginUserName.setText(username);
		userRole.setText(role);

		// Password of the local teacher record for this login id, sent with every request; it
		// stays empty when the cursor has no row.
		Cursor c = db.getTeacherDetails(userId);

		if (c.moveToFirst()) {
			pwd = c.getString(c.getColumnIndex("password"));

		}
		c.close();

		homeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(ViewTeacherAttendanceData.this,
						WelcomePage.class);
				// Clearing the task leaves WelcomePage as the only activity, so Back does not
				// return to this screen.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);

			}
		});

		// Runs last because getTableDate reads role, userId and pwd set above.
		getTableDate();

	}

	/**
	 * Reads the extras by role and starts the fetch; rows are built later in performDbOpration
	 * when the reply arrives. A role other than PIO or PIC sends no request and leaves the table
	 * empty, and a missing extras bundle throws here.
	 */
	public void getTableDate() {
		// A PIO user always views their own attendance, so the filter is their login id and the
		// extras only name the school.
		if (role.trim().equalsIgnoreCase("PIO")) {
			arrayReceived = getIntent().getExtras().getStringArray(
					"teachAttendData");
			inputData = userId;
			schoolId = arrayReceived[0];
			schoolName = arrayReceived[1];
			System.out.println("Teacher : " +inputData );
			
		} else if (role.trim().equalsIgnoreCase("PIC")) {
			arrayReceived = getIntent().getExtras().getStringArray(
					"teachAttendData");
			inputData = arrayReceived[0];
			schoolId = arrayReceived[1];
			schoolName = arrayReceived[2];
		}
		// PIO requests send role, login id, password and school id, in that order.
		if (role.trim().equalsIgnoreCase("PIO")) {
			System.out.println("PIO");
			new FetchTeacherAddenadnceDetails(bar, mContext) {
				// Expects JSON arrays "result_text", "result" and "attendance"; a missing key or a
				// non-numeric count throws, and the catch below leaves whatever rows were already
				// added.
				public void performDbOpration(JSONObject jobj) {
					TableLayout table = (TableLayout) findViewById(R.id.table_main);
					try {

						successMsg = ((JSONArray) jobj.get("result_text"))
								.getJSONObject(0).get("success_message")
								.toString();
						System.out.println("successMsg : " + successMsg);

						String msg = ((JSONArray) jobj.get("result"))
								.getJSONObject(0).get("success").toString();

						// The table is drawn when success is "true" or the message is anything
						// other than "No Data Available"; for example success "false" with message
						// "Error" still draws the header. Only a non-true success with exactly
						// that message (any case) reaches the no-data branch.
						if (msg.trim().equalsIgnoreCase("true")
								|| !successMsg.equalsIgnoreCase("No Data Available")) {

							TableRow rowHead = new TableRow(mContext);

							TextView tv = new TextView(mContext);
							tv.setText("Sr.No");
							tv.setTextColor(Color.WHITE);
							tv.setBackgroundResource(R.drawable.table_heading_cell_shape);

							rowHead.addView(tv);

							System.out.println("arrayReceived[0] : "
									+ inputData);
							
							// Like the row tests below, only a month code (yyyy-MM) counts as a month
							// filter, so a login id made of digits still gets the "Month" header.
							if (!inputData.matches(MONTH_CODE)) {
								
								
								TextView tv1 = new TextView(mContext);
								tv1.setText("Month");
								tv1.setTextColor(Color.WHITE);
								tv1.setBackgroundResource(R.drawable.table_heading_cell_shape);
								rowHead.addView(tv1);
							} else {
								attendanceTitle.setText("Attendance details of "
										+ inputData);
								TextView tv1 = new TextView(mContext);
								tv1.setText("Teacher Name");
								tv1.setTextColor(Color.WHITE);
								tv1.setBackgroundResource(R.drawable.table_heading_cell_shape);
								rowHead.addView(tv1);
							}
							TextView tv2 = new TextView(mContext);
							tv2.setText("Present");
							tv2.setTextColor(Color.WHITE);
							tv2.setBackgroundResource(R.drawable.table_heading_cell_shape);
							rowHead.addView(tv2);

							TextView tv3 = new TextView(mContext);
							tv3.setText("Absent");
							tv3.setTextColor(Color.WHITE);
							tv3.setBackgroundResource(R.drawable.table_heading_cell_shape);
							rowHead.addView(tv3);
							table.addView(rowHead);
							
							// Shadows the monthData field, so day counts split inside this
							// callback do not reach the field.
							String[] monthData = null;
							
							// One table row per "attendance" entry; "Count" is the number of
							// present days and "punchInTime" gives the month.
							for (int i = 0; i < ((JSONArray) jobj
									.get("attendance")).length(); i++) {
								
								presentCnt = ((JSONArray) jobj
										.get("attendance")).getJSONObject(i)
										.get("Count").toString();
								
								monthVal = ((JSONArray) jobj.get("attendance"))
										.getJSONObject(i).get("punchInTime")
										.toString();
									System.out.println("monthVal -- "+monthVal);
									
									String dateStr = monthVal;
									// The timestamp is parsed as "yyyy-MM-dd HH:mm:ss" and
									// reformatted as "MM", so a value whose month part is 03
									// yields "03".
									SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									Date dateObj = null;
									try {
										System.out.println();
										dateObj = curFormater.parse(dateStr);
										curFormater = new SimpleDateFormat("MM");
										currentMonth =curFormater.format(dateObj);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									
								System.out.println("currentMonth : "
										+ currentMonth);

								// If getMonthDays returned a string beginning "31/", totalDays is
								// 31; the current month instead uses the day count WelcomePage
								// reports.
								if (currentMonth.equals(String
										.valueOf(monthFormat.format(currentDate)))) {
									monthName = getMonthName(currentMonth);
									totalDays = wp.getDayCount();
								} else {
									monthName = getMonthName(currentMonth);
									noOfDays = teachActivity.getMonthDays(monthName);
									monthData = noOfDays.split("/");
									totalDays = Integer.parseInt(monthData[0]);
								}
								System.out.println("totalDays : "
										+ (totalDays - Integer
												.parseInt(presentCnt)));
								

								int absentCnt;
								// For example, 31 days with a Count of 25 gives 6 absent days; the
								// result is negative if the count exceeds the day total.
								absentCnt = totalDays
										- Integer.parseInt(presentCnt);
								TableRow rowSrNo = new TableRow(mContext);

								TextView tv4 = new TextView(mContext);
								tv4.setText("" + serialNo);
								tv4.setTextColor(Color.BLACK);
								tv4.setGravity(Gravity.CENTER);
								tv4.setBackgroundResource(R.drawable.cell_shape);

								rowSrNo.addView(tv4);
								// With a login id as inputData this branch is taken, and the first
								// row replaces inputData with the user's full name, which still
								// fails the month test on later rows.
								if (!inputData.matches(MONTH_CODE)) {
									// Looks up userId, the logged-in user's own record, so the
									// title names that user.
									Cursor c = db.getTeacherDetails(userId);
									if (c.moveToFirst()) {
										inputData = c.getString(c
												.getColumnIndex("fullname"));

									}
									c.close();
									attendanceTitle.setText("Attendance details for "
											+ schoolName
											+ " of "
											+ inputData);
									TextView tv5 = new TextView(mContext);
									tv5.setText(monthName);
									tv5.setTextColor(Color.BLACK);
									tv5.setGravity(Gravity.CENTER);
									tv5.setBackgroundResource(R.drawable.cell_shape);

									rowSrNo.addView(tv5);
								} else {
									attendanceTitle.setText("Attendance details for "
											+ schoolName
											+ " for "
											+ getMonthName(inputData) + ". No. of days: "+monthData[0]);
									TextView tv5 = new TextView(mContext);
									tv5.setText(teacherId);
									tv5.setTextColor(Color.BLACK);
									tv5.setGravity(Gravity.CENTER);
									tv5.setBackgroundResource(R.drawable.cell_shape);

									rowSrNo.addView(tv5);
								}
								System.out.println("presentCnt 1 :"
										+ presentCnt);
								TextView tv6 = new TextView(mContext);
								tv6.setText(presentCnt);
								tv6.setTextColor(Color.BLACK);
								tv6.setGravity(Gravity.CENTER);
								tv6.setBackgroundResource(R.drawable.cell_shape);

								rowSrNo.addView(tv6);
								TextView tv7 = new TextView(mContext);
								tv7.setText("" + absentCnt);
								tv7.setTextColor(Color.BLACK);
								tv7.setGravity(Gravity.CENTER);
								tv7.setBackgroundResource(R.drawable.cell_shape);

								rowSrNo.addView(tv7);

								table.addView(rowSrNo);
								serialNo++;

							}

						} else if (successMsg.equalsIgnoreCase("No Data Available")) {
							if (!inputData.matches(MONTH_CODE)) {
								// Here inputData is still the login id, since no row was built to
								// replace it.
								Cursor c = db.getTeacherDetails(inputData);
								String teacherName = "";
								if (c.moveToFirst()) {
									teacherName = c.getString(c
											.getColumnIndex("fullname"));

								}
								c.close();
								
								attendanceTitle.setText("Attendance details for "
										+ schoolName
										+ " of "
										+ teacherName);

								TableRow row = new TableRow(mContext);
								TextView text = new TextView(mContext);
								

								text.setText("NO DATA FOUND");
								text.setTextColor(Color.BLACK);
								text.setGravity(Gravity.CENTER);
								row.addView(text);
								table.addView(row);
							} else {
								attendanceTitle.setText("Attendance details for "
										+ schoolName
										+ " for "
										+ getMonthName(inputData)
										+ ". No. of days: "+monthData[0]);

								TableRow row = new TableRow(mContext);
								TextView text = new TextView(mContext);
								

								text.setText("NO DATA FOUND");
								text.setTextColor(Color.BLACK);
								text.setGravity(Gravity.CENTER);
								row.addView(text);
								table.addView(row);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}.execute(new String[] { role, userId, pwd, schoolId });
		} else if (role.trim().equalsIgnoreCase("PIC")) {

			// Anything but a month code (yyyy-MM) is treated as a teacher filter; a month code is
			// treated as a month filter.
			if (!inputData.matches(MONTH_CODE)) {
				System.out.println("ByTeacher : "+monthName);
				
				noOfDays = teachActivity.getMonthDays(monthName);
				monthData = noOfDays.split("/");
				
				// Teacher view sends the teacher's login id as the filter; each row's month and
				// day total are worked out again in the callback from its punchInTime.
				viewby = "Teacher";
				filtervalue = inputData;
			} else {
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				noOfDays = teachActivity.getMonthDays(monthName);
				monthData = noOfDays.split("/");
				
				monthName = getMonthName(monthVal);
				totalDays = Integer.parseInt(monthData[0]);
				// Month view sends the yyyy-MM code itself as the filter.
				viewby = "Month";
				System.out.println("inputData " + inputData);
				filtervalue = inputData;
			}

			new FetchTeacherAddenadnceDetails(bar, mContext) {
				public void performDbOpration(JSONObject jobj) {
					TableLayout table = (TableLayout) findViewById(R.id.table_main);
					try {

						successMsg = ((JSONArray) jobj.get("result_text"))
								.getJSONObject(0).get("success_message")
								.toString();
						System.out.println("successMsg : " + successMsg);

						String msg = ((JSONArray) jobj.get("result"))
								.getJSONObject(0).get("success").toString();

						if (msg.trim().equalsIgnoreCase("true")
								|| !successMsg.equalsIgnoreCase("No Data Available")) {

							TableRow rowHead = new TableRow(mContext);

							TextView tv = new TextView(mContext);
							tv.setText("Sr.No");
							tv.setTextColor(Color.WHITE);
							tv.setBackgroundResource(R.drawable.table_heading_cell_shape);

							rowHead.addView(tv);

							if (!inputData.matches(MONTH_CODE)) {
								TextView tv1 = new TextView(mContext);
								tv1.setText("Month");
								tv1.setTextColor(Color.WHITE);
								tv1.setBackgroundResource(R.drawable.table_heading_cell_shape);
								rowHead.addView(tv1);
							} else {
								attendanceTitle.setText("Attendance details of "
										+ inputData);
								TextView tv1 = new TextView(mContext);
								tv1.setText("Teacher Name");
								tv1.setTextColor(Color.WHITE);
								tv1.setBackgroundResource(R.drawable.table_heading_cell_shape);
								rowHead.addView(tv1);

							}

							TextView tv2 = new TextView(mContext);
							tv2.setText("Present");
							tv2.setTextColor(Color.WHITE);
							tv2.setBackgroundResource(R.drawable.table_heading_cell_shape);
							rowHead.addView(tv2);

							TextView tv3 = new TextView(mContext);
							tv3.setText("Absent");
							tv3.setTextColor(Color.WHITE);
							tv3.setBackgroundResource(R.drawable.table_heading_cell_shape);
							rowHead.addView(tv3);
							table.addView(rowHead);

							for (int i = 0; i < ((JSONArray) jobj
									.get("attendance")).length(); i++) {
								presentCnt = ((JSONArray) jobj
										.get("attendance")).getJSONObject(i)
										.get("Count").toString();
								int absentCnt;
								// Teacher view: the row's month comes from its punchInTime, as in
								// the PIO callback.
								if (!inputData.matches(MONTH_CODE)) {
									monthVal = ((JSONArray) jobj
											.get("attendance"))
											.getJSONObject(i)
											.get("punchInTime").toString();
										
										String dateStr = monthVal;
										SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date dateObj = null;
										
										try {
											System.out.println();
											dateObj = curFormater.parse(dateStr);
											curFormater = new SimpleDateFormat("MM");
											currentMonth =curFormater.format(dateObj);
											System.out.println("currentMonth== "+currentMonth);
										} catch (ParseException e) {
											e.printStackTrace();
										}
									if (currentMonth.equals(String
											.valueOf(monthFormat.format(currentDate)))) {
										monthName = getMonthName(currentMonth);
										totalDays = wp.getDayCount();
									} else {
										monthName = getMonthName(currentMonth);
										noOfDays = teachActivity.getMonthDays(monthName);
										monthData = noOfDays.split("/");
										totalDays = Integer.parseInt(monthData[0]);
									}

									absentCnt = totalDays
											- Integer.parseInt(presentCnt);
								} else {

									// Characters 5 to 7 of a yyyy-MM filter are the month digits,
									// so a filter ending "-11" compares "11" with the current
									// month.
									if (filtervalue.substring(5, 7).equals(
											String.valueOf(monthFormat.format(currentDate)))) {
										monthName = getMonthName(filtervalue
												.substring(5, 7));
										totalDays = wp.getDayCount();
									} else {
										monthName = getMonthName(filtervalue.substring(5, 7));
										noOfDays = teachActivity.getMonthDays(monthName);
										monthData = noOfDays.split("/");
										totalDays = Integer.parseInt(monthData[0]);
									}

									absentCnt = totalDays
											- Integer.parseInt(presentCnt);
								}

								System.out.println("totalDays : "
										+ (totalDays - Integer
												.parseInt(presentCnt)));

								TableRow rowSrNo = new TableRow(mContext);

								TextView tv4 = new TextView(mContext);
								tv4.setText("" + serialNo);
								tv4.setTextColor(Color.BLACK);
								tv4.setGravity(Gravity.CENTER);
								tv4.setBackgroundResource(R.drawable.cell_shape);

								rowSrNo.addView(tv4);
								if (!inputData.matches(MONTH_CODE)) {
									// Teacher view: the filter is the teacher's login id, so the
									// title shows that teacher's full name, or an empty name if no
									// local record matches.
									Cursor c = db.getTeacherDetails(inputData);
									
									String teacherName = "";
									if (c.moveToFirst()) {
										teacherName = c.getString(c
												.getColumnIndex("fullname"));

									}
									c.close();
									attendanceTitle.setText("Attendance details for "
											+ schoolName
											+ " of "
											+ teacherName);
									TextView tv5 = new TextView(mContext);
									tv5.setText(monthName);
									tv5.setTextColor(Color.BLACK);
									tv5.setGravity(Gravity.CENTER);
									tv5.setBackgroundResource(R.drawable.cell_shape);

									rowSrNo.addView(tv5);
								} else {
									attendanceTitle.setText("Attendance details for "
											+ schoolName
											+ " for "
											+ getMonthName(inputData
													.substring(5, 7)) + ". No. of days: "+monthData[0]);
									// Month view: each entry carries its own "teacherid", whose
									// local full name fills the second cell, left empty when no
									// record matches.
									Cursor c = db.getTeacherDetails(((JSONArray) jobj
											.get("attendance"))
											.getJSONObject(i).get("teacherid")
											.toString());
									String teacherName="";
									if (c.moveToFirst()) {
										teacherName = c.getString(c
												.getColumnIndex("fullname"));

									}
									c.close();
									TextView tv5 = new TextView(mContext);
									tv5.setText(teacherName);
									tv5.setTextColor(Color.BLACK);
									tv5.setGravity(Gravity.CENTER);
									tv5.setBackgroundResource(R.drawable.cell_shape);

									rowSrNo.addView(tv5);
								}
								TextView tv6 = new TextView(mContext);
								tv6.setText(presentCnt);
								tv6.setTextColor(Color.BLACK);
								tv6.setGravity(Gravity.CENTER);
								tv6.setBackgroundResource(R.drawable.cell_shape);

								rowSrNo.addView(tv6);
								TextView tv7 = new TextView(mContext);
								tv7.setText("" + absentCnt);
								tv7.setTextColor(Color.BLACK);
								tv7.setGravity(Gravity.CENTER);
								tv7.setBackgroundResource(R.drawable.cell_shape);

								rowSrNo.addView(tv7);

								table.addView(rowSrNo);
								serialNo++;

							}

						} else if (successMsg.equalsIgnoreCase("No Data Available")) {
							if (!inputData.matches(MONTH_CODE)) {
								Cursor c = db.getTeacherDetails(inputData);
								String teacherName = "";
								if (c.moveToFirst()) {
									teacherName = c.getString(c
											.getColumnIndex("fullname"));

								}
								c.close();
								attendanceTitle.setText("Attendance details for "
										+ schoolName
										+ " of "
										+ teacherName);

								TableRow row = new TableRow(mContext);
								TextView text = new TextView(mContext);

								text.setText("NO DATA FOUND");
								text.setTextColor(Color.BLACK);
								text.setGravity(Gravity.CENTER);
								row.addView(text);
								table.addView(row);
							} else {
								// Splitting yyyy-MM on "-" gives [year, month]; the day count
								// shown is the first two characters of getMonthDays for that
								// month.
								String[] str = inputData.split("-");
								attendanceTitle.setText("Attendance details for "
										+ schoolName
										+ " for "
										+ getMonthName(str[1])+ ". No. of days: "+teachActivity.getMonthDays(getMonthName(str[1])).substring(0, 2));

								TableRow row = new TableRow(mContext);
								TextView text = new TextView(mContext);

								text.setText("NO DATA FOUND");
								text.setTextColor(Color.BLACK);
								text.setGravity(Gravity.CENTER);
								row.addView(text);
								table.addView(row);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}.execute(new String[] { role, userId, pwd, viewby, filtervalue,
					schoolId });
		}

	}

	/**
	 * Maps an English month name in any letter case to its two-digit code "01" to "12"; any other
	 * input is returned unchanged.
	 */
	public String getMonthCode(String cMonth) {

		if (cMonth.equalsIgnoreCase("JANUARY"))
			return "01";
		else if (cMonth.equalsIgnoreCase("FEBRUARY"))
			return "02";
		else if (cMonth.equalsIgnoreCase("MARCH"))
			return "03";
		else if (cMonth.equalsIgnoreCase("APRIL"))
			return "04";
		else if (cMonth.equalsIgnoreCase("MAY"))
			return "05";
		else if (cMonth.equalsIgnoreCase("JUNE"))
			return "06";
		else if (cMonth.equalsIgnoreCase("JULY"))
			return "07";
		else if (cMonth.equalsIgnoreCase("AUGUST"))
			return "08";
		else if (cMonth.equalsIgnoreCase("SEPTEMBER"))
			return "09";
		else if (cMonth.equalsIgnoreCase("OCTOBER"))
			return "10";
		else if (cMonth.equalsIgnoreCase("NOVEMBER"))
			return "11";
		else if (cMonth.equalsIgnoreCase("DECEMBER"))
			return "12";
		else
			return cMonth;

	}

	/**
	 * Turns a two-digit month code into its upper-case name followed by a year from the device
	 * calendar; with the current year Y, "03" gives "MARCH Y" and "07" gives "JULY Y-1". Any other
	 * input, such as "3" or a full yyyy-MM string, matches no branch and returns "".
	 */
	public String getMonthName(String cMonth) {

		// June to December are labelled with the previous year
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		String name = "";
		if (cMonth.equalsIgnoreCase("01")){
			name =  "JANUARY " + currentYear;
		}
		else if (cMonth.equalsIgnoreCase("02")){
			name =  "FEBRUARY " + currentYear;
		}
		else if (cMonth.equalsIgnoreCase("03")){
			name =  "MARCH " + currentYear;
		}
		else if (cMonth.equalsIgnoreCase("04")){
			name =  "APRIL " + currentYear;
		}
		else if (cMonth.equalsIgnoreCase("05")){
			name =  "MAY " + currentYear;
		}
		else if (cMonth.equalsIgnoreCase("06")){
			name =  "JUNE " + (currentYear-1);
		}
		else if (cMonth.equalsIgnoreCase("07")){
			name =  "JULY " + (currentYear-1);
		}
		else if (cMonth.equalsIgnoreCase("08")){
			name =  "AUGUST " + (currentYear-1);
		}
		else if (cMonth.equalsIgnoreCase("09")){
			name =  "SEPTEMBER " + (currentYear-1);
		}
		else if (cMonth.equalsIgnoreCase("10")){
			name =  "OCTOBER " + (currentYear-1);
		}
		else if (cMonth.equalsIgnoreCase("11")){
			name =  "NOVEMBER " + (currentYear-1);
		}
		else if (cMonth.equalsIgnoreCase("12")){
			name =  "DECEMBER " + (currentYear-1);
		}
		
		return name;

	}
}
