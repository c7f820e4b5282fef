/*
 * Login screen that checks the form, reads a location, and sends id, password and coordinates to
 * the server through FetchLoginDetails. A reply with success "true" leads to loggedIn, which
 * stores the user locally and in LOGIN_PREF, then starts eight fetch tasks at once. Each task's
 * callback calls synced, and the count in syncsLeft decides when WelcomePage opens. The login
 * fields userId and pwd are shared by every task, so they must be set before loggedIn runs.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.helper.FetchActivityData;
import com.melbelor.eotoapp.helper.FetchClassData;
import com.melbelor.eotoapp.helper.FetchLoginDetails;
import com.melbelor.eotoapp.helper.FetchSchoolData;
import com.melbelor.eotoapp.helper.FetchSubjectData;
import com.melbelor.eotoapp.helper.FetchSyllabusMasterData;
import com.melbelor.eotoapp.helper.FetchTeacherSchoolMappingData;
import com.melbelor.eotoapp.helper.FetchTeacherSubjMappingData;
import com.melbelor.eotoapp.helper.FetchUserData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The login screen and start of the app. A good login stores the user in LOGIN_PREF and
 * user_master, syncs the master data into SQLite and then opens WelcomePage.
 */
public class MainActivity extends Activity {

	EditText userIdText, passwordText;
	TextView errorMsg;
	View bar;
	String userId = "", pwd = "";
	double lat = 0.0, lng = 0.0;
	int syncsLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		userIdText = (EditText) findViewById(R.id.userId);
		passwordText = (EditText) findViewById(R.id.password);
		errorMsg = (TextView) findViewById(R.id.errorMsg);
		bar = findViewById(R.id.progressBar);

		findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	void login() {
		userId = userIdText.getText().toString().trim();
		pwd = passwordText.getText().toString();
		// Only the id is trimmed, so a password of spaces passes this check.
		if (userId.equals("") || pwd.equals("")) {
			errorMsg.setText("Please enter user id and password.");
			return;
		}
		errorMsg.setText("");
		// When no provider is enabled, lat and lng keep their earlier values, which start at 0.0.
		GpsTracker gpsTracker = new GpsTracker(this);
		if (gpsTracker.canGetLocation()) {
			lat = gpsTracker.getLatitude();
			lng = gpsTracker.getLongitude();
		}
		new FetchLoginDetails(bar, getApplicationContext()) {
			@Override
			public void performDbOpration(JSONObject result) {
				try {
					// The reply holds arrays: result[0].success, trimmed and compared without
					// case, and result_text[0].success_message, shown as the error when the login
					// is refused.
					String success = ((JSONArray) result.get("result")).getJSONObject(0).get("success").toString().trim();
					String message = ((JSONArray) result.get("result_text")).getJSONObject(0).get("success_message").toString();
					if (!success.equalsIgnoreCase("true")) {
						errorMsg.setText(message);
						return;
					}
					JSONObject user = ((JSONArray) result.get("user")).getJSONObject(0);
					loggedIn(user.get("fullname").toString(), user.get("role").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute(userId, pwd, String.valueOf(lat), String.valueOf(lng), "login");
	}

	/**
	 * Keeps the user with the password that every screen reads back, records the login and syncs
	 * the master data. The user's own row goes in first, so no synced row without a password comes
	 * before it.
	 */
	void loggedIn(String fullName, String role) {
		DatabaseHelper db = new DatabaseHelper(this);
		// user_master is emptied first, so the table holds one row for the user who just logged
		// in.
		db.deleteOldData("user_master");
		db.insertUseDetails(userId, pwd, fullName, role);
		db.insertLoginTracking(String.valueOf(lat), String.valueOf(lng), userId, "Login");

		SharedPreferences.Editor edit = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE).edit();
		edit.putString("name", fullName);
		edit.putString("username", userId);
		edit.putString("role", role);
		edit.commit();

		bar.setVisibility(View.VISIBLE);
		Context context = getApplicationContext();
		// Must equal the number of tasks started below; every callback counts it down by one.
		syncsLeft = 8;
		new FetchSchoolData(context) {
			public void performDbOpration(JSONObject result) { synced(); }
		}.execute(userId, pwd);
		new FetchSubjectData(context) {
			public void performDbOpration(JSONObject result) { synced(); }
		}.execute(userId, pwd);
		new FetchClassData(context) {
			public void performDbOpration(JSONObject result) { synced(); }
		}.execute(userId, pwd);
		new FetchTeacherSchoolMappingData(context) {
			public void performDbOpration(JSONObject result) { synced(); }
		}.execute(userId, pwd);
		new FetchTeacherSubjMappingData(context) {
			public void performDbOpration(JSONObject result) { synced(); }
		}.execute(userId, pwd);
		new FetchActivityData(context) {
			public void performDbOpration(JSONObject result) { synced(); }
		}.execute(userId, pwd);
		new FetchUserData(context) {
			public void performDbOpration(JSONObject result) { synced(); }
		}.execute(userId, pwd);
		new FetchSyllabusMasterData(context) {
			public void performDbOpration(JSONObject result) { synced(); }
		}.execute(userId, pwd);
	}

	/**
	 * Opens WelcomePage once all eight sync tasks have stored their data.
	 */
	void synced() {
		syncsLeft--;
		// WelcomePage opens only when the count reaches exactly zero, so if any of the eight
		// callbacks never comes, the screen stays on the login form with the progress bar showing.
		if (syncsLeft == 0) {
			bar.setVisibility(View.INVISIBLE);
			startActivity(new Intent(this, WelcomePage.class));
			finish();
		}
	}
}
