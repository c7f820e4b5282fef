/*
 * Requests the images for one activity from the server on a background thread, using
 * serverInterface.getActivityImages. onPostExecute passes a non-null response to the subclass's
 * performDbOpration and otherwise shows a failure toast. No progress view is shown or hidden by
 * this task.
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
public abstract class FetchActivityImages extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private String username,password,activityId;
    private Context mContext;
    private View bar;

    public FetchActivityImages(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String[] params) {
        // execute must receive three strings, in this order: username, password, then the activity
        // id.
        this.username = params[0];
        this.password = params[1];
        this.activityId = params[2];
        JSONObject jsonObject = null;
        // A failing request is printed and leaves null, which onPostExecute reports with a toast.
        try {
            jsonObject = serverInterface.getActivityImages(username, password,activityId);

        } catch (Exception e ){
            System.out.println("Exception Is : "+e.getMessage());
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // The response is passed on as received; it is neither parsed nor stored here.
        if (jsonObject!=null){
            performDbOpration(jsonObject);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }
}
