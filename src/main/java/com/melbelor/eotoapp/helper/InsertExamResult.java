/*
 * Sends an exam result to the server on a background thread and shows the given progress view
 * while the request runs. The class is abstract and is started through a subclass with
 * execute(username, password, schoolid, classid, testype, passingcount). Its response goes to
 * performDbOpration, and a null response produces a toast instead.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

public abstract class InsertExamResult extends AsyncTask<String, Integer, JSONObject> implements DbPerformer{

    private String username,password,schoolid,classid,testype,passingcount;
    private Context mContext;
    private View bar;

    /**
     * bar must be non-null, since onPreExecute and onPostExecute both change its visibility.
     */
    public InsertExamResult(View bar,Context ctx) {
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
        // Arguments are positional. At least six are required, and a shorter array throws here,
        // outside the try.
        this.username = args[0];
        this.password = args[1];
        this.schoolid = args[2];
        this.classid = args[3];
        this.testype = args[4];
        this.passingcount = args[5];

        try{
            return serverInterface.insertExamResult(username,password,schoolid,classid,testype,passingcount);
        } catch (Exception e) {
            System.out.println("Exception Is : "+e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsob) {
        super.onPostExecute(jsob);

        // The progress view is hidden in both outcomes, after performDbOpration has run for a
        // response.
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
