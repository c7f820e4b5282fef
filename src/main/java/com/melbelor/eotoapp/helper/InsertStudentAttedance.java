/*
 * Posts a student attendance count to the server in the background, without any progress view. The
 * class is abstract and is started through a subclass with execute(username, password, schoolid,
 * classid, subjectid, presentcount). A non-null response is handed to performDbOpration, and a
 * null one shows a toast.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

public abstract class InsertStudentAttedance extends AsyncTask<String, Integer, JSONObject> implements DbPerformer{

    private String username,password,schoolid,classid,subjectid,presentcount;
    private Context mContext;
    private View bar;

    public InsertStudentAttedance(Context ctx) {
        mContext = ctx;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        // Six positional strings are required. A shorter array throws here, outside the try.
        this.username = args[0];
        this.password = args[1];
        this.schoolid = args[2];
        this.classid = args[3];
        this.subjectid = args[4];
        this.presentcount = args[5];

        try{
            // An exception from the call is printed and turned into null.
            return serverInterface.insertStudentAttedance(username,password,schoolid,classid,subjectid,presentcount);
        } catch (Exception e) {
            System.out.println("Exception Is : "+e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsob) {
        super.onPostExecute(jsob);

        // Any non-null response is passed on without checking its content.
        if(jsob!=null){
            performDbOpration(jsob);
        }else{
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
