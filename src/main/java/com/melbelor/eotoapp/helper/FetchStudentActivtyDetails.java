/*
 * Loads activity records for a date range on a worker thread, showing the progress view from
 * onPreExecute until onPostExecute finishes, whichever way the request ends. params must hold
 * username, password, from date and to date, in that order. The object from
 * serverInterface.getActivityDetails comes back to the UI thread, or null if any exception occurs.
 * On success each "activity" entry is written through DatabaseHelper.insertStudentActivity and
 * then the whole response goes to performDbOpration; a null result shows a toast instead.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.DatabaseHelper;
import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FetchStudentActivtyDetails extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private View bar;
    private String username;
    private String password;
    private String fromdate;
    private String todate;
    private String schoolid;
    /**
     * Holds the "success_message" text from the most recent parse in onPostExecute; it stays empty
     * until a response with "result_text" has been read.
     */
    String successMsg = "";

    /**
     * bar is used in onPreExecute and onPostExecute with no null check, so it must be a non-null
     * view.
     */
    public FetchStudentActivtyDetails(View bar,Context context) {
        this.mContext = context;
        this.bar = bar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bar.setVisibility(ProgressBar.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // returns JSONObject
        username = params[0];
        password = params[1];
        // These reads sit outside the try, so params needs at least four entries; fewer throws
        // ArrayIndexOutOfBoundsException, which this method does not catch.
        fromdate = params[2];
        todate = params[3];
        JSONObject jsonObj;
        try {
            jsonObj=   serverInterface.getActivityDetails(username, password,fromdate,todate);
            return jsonObj;
        } catch (Exception e) {
            System.out.println("Exception Is : " + e.getMessage());

        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jSONObject) {
        super.onPostExecute(jSONObject);
        if (jSONObject != null) {
            DatabaseHelper dbHelper = new DatabaseHelper(mContext);
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            try {
                // Two arrays are needed: "result_text" for the message and "result" for the flag.
                // If either is missing, the JSONException skips the refresh, but performDbOpration
                // still runs.
                JSONArray resultjSONObject = jSONObject.getJSONArray("result_text");
                successMsg = resultjSONObject.getJSONObject(0).get("success_message").toString();
                JSONArray resultjSONObjectForSuccess = jSONObject.getJSONArray("result");
                String successMessage = resultjSONObjectForSuccess.getJSONObject(0).get("success").toString().trim();
                // Only a "success" of "true" refreshes the table, and not when the message is "No
                // Data Available", ignoring case.
                if (successMessage.equalsIgnoreCase("true") && !successMsg.equalsIgnoreCase("No Data Available")) {
                    dbHelper.deleteOldData("activity_tracking");
                    JSONArray jsonArray = jSONObject.getJSONArray("activity");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each row takes nine fields from the entry. activity_duration goes
                        // through Integer.parseInt, so "45" becomes 45, while "1.5" or "" throws
                        // NumberFormatException, which is caught below and ends the loop at that
                        // entry.
                        dbHelper.insertStudentActivity(jsonArray.getJSONObject(i).get("trackingID").toString(),
                                jsonArray.getJSONObject(i).get("activityID").toString(),
                                jsonArray.getJSONObject(i).get("activity_date").toString(),
                                Integer.parseInt(jsonArray.getJSONObject(i).get("activity_duration").toString()),
                                jsonArray.getJSONObject(i).get("objective").toString(),
                                jsonArray.getJSONObject(i).get("description").toString(),
                                jsonArray.getJSONObject(i).get("uploadedBy").toString(),
                                jsonArray.getJSONObject(i).get("schoolID").toString(),
                                jsonArray.getJSONObject(i).get("conductedBy").toString());

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sqLiteDatabase != null)
                    sqLiteDatabase.close();
                dbHelper.close();
            }
            performDbOpration(jSONObject);
            // The view is hidden only after performDbOpration returns, so it stays visible while
            // that method runs.
            bar.setVisibility(ProgressBar.INVISIBLE);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            bar.setVisibility(ProgressBar.INVISIBLE);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
