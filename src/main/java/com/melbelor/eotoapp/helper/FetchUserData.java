/*
 * Downloads user details from the server and stores each returned user through DatabaseHelper. The
 * network request runs in doInBackground off the UI thread. onPostExecute then inserts one row per
 * entry of the response's class array and passes the response on to performDbOpration. The class
 * is abstract and is started through a subclass with execute(username, password).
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

public abstract class FetchUserData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {

    private String username, password;
    private Context mContext;
    private View bar;

    public FetchUserData(Context ctx) {
        mContext = ctx;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        // execute needs at least two arguments, username then password. A shorter array throws
        // here, outside the try.
        this.username = args[0];
        this.password = args[1];

        try {
            // An exception from the request is printed and becomes null, the communication-failure
            // case below.
            return serverInterface.getUserDetails(username, password);
        } catch (Exception e) {
            System.out.println("Exception Is : " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsob) {
        super.onPostExecute(jsob);

        if (jsob != null) {
            DatabaseHelper dbHelper = new DatabaseHelper(mContext);
            SQLiteDatabase mDb = dbHelper.getWritableDatabase();
            try {
                // The success flag must read true after trimming, in any letter case. Otherwise
                // the else branch toasts, but performDbOpration still runs afterwards.
                if (((JSONArray) jsob.get("result")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")) {
                    // Existing rows are not deleted before this loop adds new ones.
                    for (int i = 0; i < ((JSONArray) jsob.get("class")).length(); i++) {
                        // The second argument is always an empty string. The userid, fullname and
                        // role of each entry fill the other three.
                        dbHelper.insertUseDetails(((JSONArray) jsob.get("class")).getJSONObject(i).get("userid").toString(),
                                "",
                                ((JSONArray) jsob.get("class")).getJSONObject(i).get("fullname").toString(),
                                ((JSONArray) jsob.get("class")).getJSONObject(i).get("role").toString());
                    }
                } else {
                    Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mDb != null) {
                    mDb.close();
                }
                dbHelper.close();
            }
            performDbOpration(jsob);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            // no progress view is passed to this task
            if (bar != null) {
                bar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
