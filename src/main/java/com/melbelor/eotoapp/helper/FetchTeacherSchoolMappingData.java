/*
 * Fetches teacher-to-school mapping records on a worker thread, then on the UI thread writes them
 * to the local database through DatabaseHelper before passing the full response to
 * performDbOpration. doInBackground takes the username and password as params[0] and params[1] and
 * returns the object from serverInterface.getTeachSchoolMappingDetails, or null on any exception.
 * onPostExecute reads the entries from the "class" array and stores them only when the first
 * "result" element's success flag is true. When the result is null it shows a toast instead.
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

public abstract class FetchTeacherSchoolMappingData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private View bar;
    private String username;
    private String password;

    public FetchTeacherSchoolMappingData(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // returns JSONObject
        username = params[0];
        password = params[1];
        JSONObject jsonObj;
        try {
            jsonObj = serverInterface.getTeachSchoolMappingDetails(username, password);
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
            // Opened before the try so the finally block can close it after both success and parse
            // failures.
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            try {
                JSONArray resultjSONObject = jSONObject.getJSONArray("result");
                // Trimmed and compared ignoring case, so "TRUE" passes while "yes" or an empty
                // string skips the refresh.
                String successMessage = resultjSONObject.getJSONObject(0).get("success").toString().trim();
                if (successMessage.equalsIgnoreCase("true")) {
                    // Only reached on success, and always before any insert, so deleteOldData
                    // never runs for a failed response.
                    dbHelper.deleteOldData("teacher_school_mapping");
                    JSONArray jsonArray = jSONObject.getJSONArray("class");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry gives mappingID, schoolID and userid, in that order. A
                        // missing key throws a JSONException, caught below, which stops the loop
                        // with the earlier inserts already made.
                        dbHelper.insertTeacherSchoolMappingData(jsonArray.getJSONObject(i).get("mappingID").toString(),
                                jsonArray.getJSONObject(i).get("schoolID").toString(),
                                jsonArray.getJSONObject(i).get("userid").toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sqLiteDatabase != null)
                    sqLiteDatabase.close();
                dbHelper.close();
            }
            // Called for every non-null response, including ones where the flag was false or
            // parsing failed, so the subclass sees the raw object either way.
            performDbOpration(jSONObject);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            if (bar != null) {
                bar.setVisibility(ProgressBar.INVISIBLE);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
