/*
 * Requests the syllabus execution data for one school and syllabus on a worker thread, then passes
 * the response unchanged to performDbOpration, with no local storage step. params are username,
 * password, school id and syllabus id, in that order. Any exception in the call or in the log line
 * yields null, which onPostExecute reports with a toast.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

public abstract class FetchSyllabusExecData extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private View bar;
    private String username;
    private String password;
    private String schoolid;
    private String syllabusId;

    public FetchSyllabusExecData(Context context) {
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
        schoolid=params[2];
        syllabusId=params[3];
        JSONObject jsonObj;
        try {
            jsonObj = serverInterface.getSyllabusExecData(username, password,schoolid,syllabusId);
            // Logging comes before the return, so a null response makes toString throw and the
            // task yields null.
            Log.d("gdsgddjf",jsonObj.toString());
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
            // The subclass receives the object as it is; nothing here checks its "result" or
            // success flag.
            performDbOpration(jSONObject);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
