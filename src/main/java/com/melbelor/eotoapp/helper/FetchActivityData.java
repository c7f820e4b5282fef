/*
 * Fetches the user's activity list from the server on a background thread and refreshes the local
 * activity_master table from it. doInBackground calls serverInterface.getActivityDetails with the
 * username and password. On the UI thread, onPostExecute replaces the table when the response
 * reports success. It then passes the response to performDbOpration, which the concrete subclass
 * supplies. A null response, from a failed call, leads only to a toast.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.DatabaseHelper;
import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Custom Class for background operations in the application
 *
 */
public abstract class FetchActivityData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private String username,password;
    private Context mContext;
    private View bar;

    public FetchActivityData(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String[] params) {
        // execute must receive at least two strings: the username, then the password.
        this.username = params[0];
        this.password = params[1];
        JSONObject jsonObject = null;
        // Any exception from the request is printed and swallowed, leaving null so that
        // onPostExecute takes the toast branch.
        try {
            jsonObject = serverInterface.getActivityDetails(username, password);

        } catch (Exception e ){
            System.out.println("Exception Is : "+e.getMessage());
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        if (jsonObject!=null){
            DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            try{
                // Goes on only when the first element of the result array has a success value of
                // true, after trimming and ignoring case. Any other value leaves the table as it
                // was, but the response is still handed on below.
                if(((JSONArray)jsonObject.get("result")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")){
                    // Old rows are cleared before the inserts so that the table holds only the
                    // list just received. If a later entry lacks a key, the loop stops and only
                    // the rows inserted so far remain.
                    databaseHelper.deleteOldData("activity_master");
                    for(int i = 0; i < ((JSONArray)jsonObject.get("activity")).length(); i++) {
                        // Each activity entry supplies activityID, schoolID, activity_name and
                        // no_of_sessions, all stored as strings.
                        databaseHelper.insertActivityData(((JSONArray)jsonObject.get("activity")).getJSONObject(i).get("activityID").toString(),
                                ((JSONArray)jsonObject.get("activity")).getJSONObject(i).get("schoolID").toString(),
                                ((JSONArray)jsonObject.get("activity")).getJSONObject(i).get("activity_name").toString(),
                                ((JSONArray)jsonObject.get("activity")).getJSONObject(i).get("no_of_sessions").toString());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Closing in finally releases the database whether parsing succeeds or throws.
                if (db != null) {
                    db.close();
                }
                databaseHelper.close();
            }
            // Runs after the table update, whatever the success flag was and even if parsing
            // failed, so the subclass gets the raw response.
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
