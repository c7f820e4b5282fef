/*
 * Sends a teacher attendance action with a location to the server in the background, without a
 * progress view. The class is abstract and is started with execute(username, password, actiontype,
 * schoolid, lat, longi). A non-null response goes to performDbOpration, and a null one shows a
 * toast.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

public abstract class InsertTeacherAttedance extends AsyncTask<String, Integer, JSONObject> implements DbPerformer{

    private String username,password,actiontype,schoolid,lat,longi,actiontime;
    private Context mContext;
    private View bar;

    public InsertTeacherAttedance(Context ctx) {
        mContext = ctx;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        // Six positional strings are read, with latitude and longitude as text. A shorter array
        // throws before the request is made.
        this.username = args[0];
        this.password = args[1];
        this.actiontype = args[2];
        this.schoolid = args[3];
        this.lat = args[4];
        this.longi = args[5];

        try{
            // Failures are printed and returned as null, the toast case in onPostExecute.
            return serverInterface.insertTeacherAttedance(username,password,actiontype,schoolid,lat,longi);
        } catch (Exception e) {
            System.out.println("Exception Is : "+e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        // Every non-null response reaches performDbOpration, whatever it contains.
        if(jsonObject!=null){
            performDbOpration(jsonObject);
        }else{
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
