/*
 * Fetches subject records on a worker thread, then on the UI thread writes them to the local
 * database before passing the full response to performDbOpration. The username and password come
 * from params[0] and params[1]. The result of serverInterface.getSubjectDetails is printed and
 * returned, or null if anything throws. onPostExecute writes each "subject" entry only after the
 * first "result" element reports success. A null result only triggers a toast.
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

public abstract class FetchSubjectData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private View bar;
    private String username;
    private String password;

    public FetchSubjectData(Context context) {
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
            jsonObj = serverInterface.getSubjectDetails(username, password);
            // When the server call returns null, toString throws NullPointerException here; the
            // catch below turns that into a null result too.
            System.out.println("jsonObj : " + jsonObj.toString());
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
                // The flag is trimmed and compared ignoring case, so "True" and " true " both lead
                // to the refresh, while any other value leaves it out.
                String successMessage = resultjSONObject.getJSONObject(0).get("success").toString().trim();
                if (successMessage.equalsIgnoreCase("true")) {
                    // Called before the insert loop and only on success, so a failed or negative
                    // response never reaches deleteOldData.
                    dbHelper.deleteOldData("Subject_master");
                    JSONArray jsonArray = jSONObject.getJSONArray("subject");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry supplies a subjectID and subjectname pair. A missing key
                        // throws a JSONException, caught below, which ends the loop with the
                        // earlier inserts already made.
                        dbHelper.insertSubjectData(jsonArray.getJSONObject(i).get("subjectID").toString(),
                                jsonArray.getJSONObject(i).get("subjectname").toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sqLiteDatabase != null)
                    sqLiteDatabase.close();
                dbHelper.close();
            }
            // Reached for every non-null response, including one whose flag was not true or whose
            // parsing failed above.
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
