/*
 * Runs an Android background task that takes a username and a password as its first two
 * parameters. Back on the UI thread, it hands a non-null JSON result to performDbOpration. On a
 * null result it shows a short toast and hides the optional progress view. The class is abstract,
 * so a subclass must be made and executed.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

public abstract class getTeacherDailyAtteadnceDetails extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private String username;
    private String password;
    private View bar;

    public getTeacherDailyAtteadnceDetails(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // bar is optional, and this check lets the task run with no progress view at all.
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // params must hold at least two entries, username first and then password; fewer entries
        // throw ArrayIndexOutOfBoundsException.
        username = params[0];
        password = params[1];
        JSONObject jsonObject = null;


        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        if (jsonObject != null) {
            // On this path the progress view is left as it is; only the failure branch below hides
            // it.
            performDbOpration(jsonObject);

        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            if (bar != null) {
                bar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);


    }
}
