/*
 * Fetches the user's class list from the server in the background and rebuilds the local
 * Class_master table from it. doInBackground calls serverInterface.getClassDetails with the
 * username and password. On the UI thread, onPostExecute rewrites the table when the response
 * reports success. It then passes the response to the subclass's performDbOpration. A null
 * response, from a failed call, leads only to a toast.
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
public abstract class FetchClassData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private String username,password;
    private Context mContext;
    private View bar;

    public FetchClassData(Context mContext) {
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
        // Any exception from the request is printed and swallowed, so onPostExecute sees null and
        // shows the toast.
        try {
            jsonObject = serverInterface.getClassDetails(username, password);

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
                // Goes on only when the first result element's success value, trimmed, equals true
                // ignoring case. Otherwise the stored classes stay as they were.
                if(((JSONArray)jsonObject.get("result")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")){
                    // Clearing before the inserts means the table mirrors only this response. A
                    // missing key in a later entry stops the loop, keeping just the rows already
                    // inserted.
                    databaseHelper.deleteOldData("Class_master");
                    for(int i = 0; i < ((JSONArray)jsonObject.get("class")).length(); i++) {
                        // Each class entry supplies classID, schoolID, classname and strength, all
                        // converted to strings.
                        databaseHelper.insertClassData(((JSONArray)jsonObject.get("class")).getJSONObject(i).get("classID").toString(),
                                ((JSONArray)jsonObject.get("class")).getJSONObject(i).get("schoolID").toString(),
                                ((JSONArray)jsonObject.get("class")).getJSONObject(i).get("classname").toString(),
                                ((JSONArray)jsonObject.get("class")).getJSONObject(i).get("strength").toString());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Done in finally so that the database is closed even when parsing throws.
                if (db != null) {
                    db.close();
                }
                databaseHelper.close();
            }
            // Called whatever the success flag was, so the subclass must check the result array
            // itself.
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
