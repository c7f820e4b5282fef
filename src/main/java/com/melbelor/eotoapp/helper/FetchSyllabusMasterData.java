/*
 * Fetches the syllabus master list on a worker thread, then on the UI thread writes it to the
 * local database through DatabaseHelper before handing the response to performDbOpration.
 * doInBackground uses params[0] and params[1] as username and password, prints the object from
 * serverInterface.getSyllabusMasterDetails, and returns it. Any exception there, including a null
 * response reaching toString, yields null instead. onPostExecute stores the "syllabus" entries
 * only when the first "result" element's success flag is true, and shows a toast when there is no
 * response.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.DatabaseHelper;
import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FetchSyllabusMasterData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private View bar;
    private String username;
    private String password;

    public FetchSyllabusMasterData(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // returns JSONObject
        username = params[0];
        password = params[1];
        JSONObject jsonObj;
        try {
            jsonObj = serverInterface.getSyllabusMasterDetails(username, password);
            System.out.println("jsonObj : " + jsonObj.toString());
            return jsonObj;
        } catch (Exception e) {
            System.out.println("Exception Is : " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jSONObject) {
        super.onPostExecute(jSONObject);
        if (jSONObject != null) {
            DatabaseHelper dbHelper = new DatabaseHelper(mContext);
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            try {
                JSONArray resultjSONObject = jSONObject.getJSONArray("result");
                // Only the first "result" element matters; its "success" value is trimmed and
                // matched ignoring case against "true".
                String successMessage = resultjSONObject.getJSONObject(0).get("success").toString().trim();
                if (successMessage.equalsIgnoreCase("true")) {
                    // Runs once, before the loop, and only when the flag check passes, so a false
                    // flag leaves deleteOldData and every insert out.
                    dbHelper.deleteOldData("syllabus_master");
                    JSONArray jsonArray = jSONObject.getJSONArray("syllabus");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Four fields per entry, in the order syllabusId, classname, subjectid,
                        // chapterName. A missing key stops the loop at that entry through the
                        // catch below, and the inserts before it have already run.
                        dbHelper.insertSyllabusMaster(jsonArray.getJSONObject(i).get("syllabusId").toString(),
                                jsonArray.getJSONObject(i).get("classname").toString(),
                                jsonArray.getJSONObject(i).get("subjectid").toString(),
                                jsonArray.getJSONObject(i).get("chapterName").toString());
                    }
                }
            } catch (Exception e) {
                // The exception is only printed; the finally block still closes the database and
                // helper, and performDbOpration is still called afterwards.
                e.printStackTrace();
            } finally {
                if (sqLiteDatabase != null)
                    sqLiteDatabase.close();
                dbHelper.close();
            }
            // Called for any non-null response, so it also sees responses whose flag was false or
            // that failed to parse.
            performDbOpration(jSONObject);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            if (bar != null) {
                bar.setVisibility(ProgressBar.INVISIBLE);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
