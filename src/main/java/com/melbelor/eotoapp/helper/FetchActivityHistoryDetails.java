/*
 * Runs as a background task that reads a username, password and date range from its parameters.
 * onPostExecute hands a non-null result to the subclass's performDbOpration. Otherwise it shows a
 * failure toast and hides the progress view if one is set.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Custom Class for background operations in the application
 *
 */
public abstract class FetchActivityHistoryDetails extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private String username,password,todate,fromDate;
    private Context mContext;
    private View bar;

    public FetchActivityHistoryDetails(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The null check lets the task run with no progress view, since the constructor takes
        // none.
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected JSONObject doInBackground(String[] params) {
        // execute must receive four strings, in this order: username, password, from-date, then
        // to-date.
        this.username = params[0];
        this.password = params[1];
        this.fromDate = params[2];
        this.todate = params[3];
        // No request is made here, so the result is always null.
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // Only a non-null result reaches the subclass callback; a null result means the toast and,
        // if present, a hidden bar.
        if (jsonObject!=null){
            performDbOpration(jsonObject);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            if (bar != null) {
                bar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }
}
