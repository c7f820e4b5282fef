/*
 * Submits the details of a student activity to the server in the background, showing the given
 * progress view until the request ends. The class is abstract and is started with nine string
 * arguments. A non-null response goes to performDbOpration, and a null one produces a toast. The
 * progress view is hidden on both paths.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

public abstract class InsertStudentActivity extends AsyncTask<String, Integer, JSONObject> implements DbPerformer{

    private String username,password,schoolid,activityid,activity_date,activity_duration,objective,description,conductedby;
    private Context mContext;
    private View bar;

    /**
     * The progress view must be non-null, because it is shown before the request and hidden after
     * it.
     */
    public InsertStudentActivity(View bar,Context ctx) {
        mContext = ctx;
        this.bar = bar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        // The order must be username, password, schoolid, activityid, activity_date,
        // activity_duration, objective, description, conductedby. Fewer than nine strings throws
        // before the request is made.
        this.username = args[0];
        this.password = args[1];
        this.schoolid = args[2];
        this.activityid = args[3];
        this.activity_date = args[4];
        this.activity_duration = args[5];
        this.objective = args[6];
        this.description = args[7];
        this.conductedby = args[8];

        try{
            // Any exception during the call is printed and yields null, which counts as a failure
            // to reach the server.
            return serverInterface.insertActivtyDetails(username,password,schoolid,activityid,activity_date,activity_duration,objective,description,conductedby);
        } catch (Exception e) {
            System.out.println("Exception Is : "+e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsob) {
        super.onPostExecute(jsob);

        if(jsob!=null){
            performDbOpration(jsob);
            bar.setVisibility(View.INVISIBLE);
        }else{
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            bar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
