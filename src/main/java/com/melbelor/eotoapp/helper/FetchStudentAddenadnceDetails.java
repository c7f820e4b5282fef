/*
 * AsyncTask that stores the username and password from params[0] and params[1], and whose
 * doInBackground returns null. onPostExecute sends a non-null result to performDbOpration, which a
 * subclass must define, and otherwise shows a "Can not communicate to server!" toast.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONObject;

public abstract class FetchStudentAddenadnceDetails extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private View bar;
    private String username;
    private String password;

    public FetchStudentAddenadnceDetails(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // bar is checked before each use, so a task without a view runs without a progress
        // indicator.
        if (bar != null) {
            bar.setVisibility(ProgressBar.VISIBLE);
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        username = params[0];
        password = params[1];
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jSONObject) {
        super.onPostExecute(jSONObject);
        if (jSONObject != null) {
            // No DatabaseHelper step comes first; the object goes straight to performDbOpration.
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
