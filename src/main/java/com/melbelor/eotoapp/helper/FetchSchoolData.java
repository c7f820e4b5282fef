/*
 * Fetches the school list from the server on a worker thread, then on the UI thread writes it to
 * the local database through DatabaseHelper before handing the whole response to
 * performDbOpration. doInBackground reads the username and password from params[0] and params[1].
 * It returns the object from serverInterface.getSchoolDetails, or null when that call throws.
 * onPostExecute inserts each "school" entry only when the first "result" element reports success,
 * and shows a toast when the result is null.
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

/**
 * Abstract because performDbOpration is not defined here, so a subclass must supply it; callers
 * start the task with execute(username, password).
 */
public abstract class FetchSchoolData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private View bar;
    private String username;
    private String password;

    public FetchSchoolData(Context context) {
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
            // Any exception from the server call is printed and ends in a null result, and
            // onPostExecute treats null as a failure to reach the server.
            jsonObj=serverInterface.getSchoolDetails(username, password);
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
                JSONArray resultjSONObject = jSONObject.getJSONArray("result");
                // Only element 0 of "result" is read, and its "success" value is trimmed and
                // compared ignoring case, so " TRUE " counts as success while "false" or "1" does
                // not.
                String successMessage = resultjSONObject.getJSONObject(0).get("success").toString().trim();
                if (successMessage.equalsIgnoreCase("true")) {
                    // Sits inside the flag check, so a response without success skips both
                    // deleteOldData and the insert loop.
                    dbHelper.deleteOldData("school_master");
                    JSONArray jsonArray = jSONObject.getJSONArray("school");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dbHelper.insertSchoolData(jsonArray.getJSONObject(i).get("schoolID").toString(),
                                jsonArray.getJSONObject(i).get("schoolname").toString());
                    }
                }
            } catch (Exception e) {
                // A missing key or bad element is only printed: the loop stops at that element,
                // the insertSchoolData calls before it have already run, and the close calls and
                // performDbOpration still follow.
                e.printStackTrace();
            } finally {
                if (sqLiteDatabase != null)
                    sqLiteDatabase.close();
                dbHelper.close();
            }
            // Runs for every non-null response, whether or not its success flag was true, so the
            // implementation should check the flag itself.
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
