/*
 * Records a syllabus execution period on the server in the background and keeps the given progress
 * view visible while the request runs. The class is abstract and is started with execute(username,
 * password, schoolid, syllabusId, startdate, enddate). A response goes to performDbOpration, and a
 * null result shows a toast.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

public abstract class InsertSyllabusExec extends AsyncTask<String, Integer, JSONObject> implements DbPerformer{

    private String username,password,schoolid,syllabusId,startdate,enddate;
    private Context mContext;
    private View bar;

    /**
     * bar must be non-null, since both onPreExecute and onPostExecute use it.
     */
    public InsertSyllabusExec(View bar, Context ctx) {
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
        // At least six arguments in this order are needed. Dates are passed on as given, with no
        // parsing here.
        this.username = args[0];
        this.password = args[1];
        this.schoolid = args[2];
        this.syllabusId = args[3];
        this.startdate = args[4];
        this.enddate = args[5];

        try{
            return serverInterface.insertSyllabusExec(username,password,schoolid,syllabusId,startdate,enddate);
        } catch (Exception e) {
            System.out.println("Exception Is : "+e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsob) {
        super.onPostExecute(jsob);

        // The progress view is hidden whether or not a response arrived.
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
