/*
 * Downloads the teacher-subject mapping for a user and rebuilds the local teacher_subject_mapping
 * table from it. The server call runs in doInBackground off the UI thread. onPostExecute runs on
 * the UI thread, writes the rows through DatabaseHelper and then hands the whole response to
 * performDbOpration. The class is abstract, so it runs as a subclass instance started with
 * execute(username, password).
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

public abstract class FetchTeacherSubjMappingData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {

    private String username, password;
    private Context mContext;
    private View bar;

    public FetchTeacherSubjMappingData(Context ctx) {
        mContext = ctx;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        // execute must receive at least two strings, username first. These reads sit outside the
        // try, so a shorter array throws instead of yielding null.
        this.username = args[0];
        this.password = args[1];

        try {
            // Any failure of the request turns into a null result, which onPostExecute reports
            // with a toast.
            return serverInterface.getTeachSubjmappingDetails(username, password);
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
                // Rows are written only when result[0].success, trimmed and compared ignoring
                // case, equals true. For example, " TRUE " passes but "1" does not. A missing key
                // throws and is caught below.
                if (((JSONArray) jsob.get("result")).getJSONObject(0).get("success").toString().trim().equalsIgnoreCase("true")) {
                    // The table is emptied before inserting, so if entry 3 lacks a key, the table
                    // holds only entries 0 to 2 afterwards.
                    dbHelper.deleteOldData("teacher_subject_mapping");
                    for (int i = 0; i < ((JSONArray) jsob.get("mapping")).length(); i++) {
                        dbHelper.insertTeachSubjMappingData(((JSONArray) jsob.get("mapping")).getJSONObject(i).get("mappingID").toString(),
                                ((JSONArray) jsob.get("mapping")).getJSONObject(i).get("userid").toString(),
                                ((JSONArray) jsob.get("mapping")).getJSONObject(i).get("classID").toString(),
                                ((JSONArray) jsob.get("mapping")).getJSONObject(i).get("subjectid").toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mDb != null) {
                    mDb.close();
                }
                dbHelper.close();
            }
            // Runs for every non-null response, even when the success flag was not true or parsing
            // failed.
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
