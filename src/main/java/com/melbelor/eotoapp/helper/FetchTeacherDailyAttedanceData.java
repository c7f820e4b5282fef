/*
 * Fetches daily attendance for a username and password (params[0], params[1]) on a worker thread
 * and hands the response to performDbOpration on the UI thread. Any exception from
 * serverInterface.getTeacherDailyAttedance yields null. A null result only shows a short toast,
 * since this task has no progress view to update.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

public abstract class FetchTeacherDailyAttedanceData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private String username;
    private String password;

    public FetchTeacherDailyAttedanceData(Context context) {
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
            jsonObj= serverInterface.getTeacherDailyAttedance(username, password);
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
            // No DatabaseHelper step runs here; whatever the server returned goes on as it is,
            // whether it reports success or not.
            performDbOpration(jSONObject);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
