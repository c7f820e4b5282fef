/*
 * Requests exam result details from the server in the background while a progress view is shown,
 * then hands the JSON response to the subclass's performDbOpration. The caller passes the progress
 * view and a context to the constructor. execute must receive five strings, in this order:
 * username, password, viewby, filtervalue and schoolid. The view becomes visible in onPreExecute
 * and is hidden again once onPostExecute has either delivered the response or shown a failure
 * toast.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

/**
 * Custom Class for background operations in the application
 *
 */
public abstract class FetchExamResultDetails extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private String username,password,viewby,filtervalue,schoolid;
    private Context mContext;
    private View bar;

    /**
     * bar must not be null, because onPreExecute and onPostExecute use it without a check.
     */
    public FetchExamResultDetails(View bar,Context mContext) {
        this.mContext = mContext;
        this.bar = bar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String[] params) {
        this.username = params[0];
        this.password = params[1];
        this.viewby = params[2];
        this.filtervalue = params[3];
        this.schoolid = params[4];
        JSONObject jsonObject = null;
        // A failing request is printed and returns null, which onPostExecute reports with a toast.
        try {
            jsonObject = serverInterface.getExamResultDetails(username, password,viewby,filtervalue,schoolid);
        } catch (Exception e ){
            System.out.println("Exception Is : "+e.getMessage());
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        if (jsonObject!=null){
            // The callback runs before the bar is hidden, so the bar stays visible while the
            // subclass handles the response.
            performDbOpration(jsonObject);
            bar.setVisibility(View.INVISIBLE);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            bar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }
}
