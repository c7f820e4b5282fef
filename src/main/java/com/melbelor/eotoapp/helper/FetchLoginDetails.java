/*
 * Sends login details, including a location and an action type, to the server in the background
 * while a progress view is shown. It then gives the JSON reply to the subclass's
 * performDbOpration. execute must receive five strings, in this order: username, password,
 * latitude, longitude and action type. The view is shown in onPreExecute and hidden after either
 * the callback or the failure toast.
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
public abstract class FetchLoginDetails extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private String username,password,lat,longi,actionType;
    private Context mContext;
    private View bar;

    /**
     * bar must be non-null, because it is shown and hidden without a null check.
     */
    public FetchLoginDetails(View bar,Context mContext) {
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
        this.lat = params[2];
        this.longi = params[3];
        this.actionType = params[4];
        JSONObject jsonObject = null;
        // Any exception is printed and swallowed, so onPostExecute gets null and shows the toast.
        try {
            jsonObject = serverInterface.getLoginDetails(username, password,lat,longi,actionType);
        } catch (Exception e ){
            System.out.println("Exception Is : "+e.getMessage());
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        if (jsonObject!=null){
            // The subclass handles the reply while the bar is still visible; the bar is hidden
            // right after.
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
