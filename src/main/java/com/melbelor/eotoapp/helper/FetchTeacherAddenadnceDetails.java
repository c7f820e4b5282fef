/*
 * Fetches attendance for one of two roles, chosen by params[0] and compared ignoring case. "PIO"
 * calls getTeacherAttedanceDetails with username, password and school id. "PIC" calls
 * getPICAttedanceDetails with username, password, view-by, filter value and school id. The
 * progress view is shown before the request and hidden after either outcome, and the response goes
 * to performDbOpration without local storage.
 */
package com.melbelor.eotoapp.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melbelor.eotoapp.activity.serverInterface;

import org.json.JSONObject;

public abstract class FetchTeacherAddenadnceDetails extends AsyncTask<String, Integer, JSONObject> implements DbPerformer {
    private Context mContext;
    private View bar;
    private String username;
    private String password;
    private String filtervalue;
    private String viewby;
    private String role;
    private String schoolid;

    /**
     * bar is used with no null check in onPreExecute and onPostExecute, so a non-null view is
     * required.
     */
    public FetchTeacherAddenadnceDetails(View bar, Context context) {
        this.mContext = context;
        this.bar = bar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bar.setVisibility(ProgressBar.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // returns JSONObject
        role = params[0];
        // Example: {"pic", "u", "p", "v", "f", "12"} takes the PIC branch and needs six entries;
        // the PIO branch needs four. These reads sit outside the try, so a shorter array throws
        // here.
        if (role.equalsIgnoreCase("PIO")) {
            username = params[1];
            password = params[2];
            schoolid = params[3];
        } else if (role.equalsIgnoreCase("PIC")) {
            username = params[1];
            password = params[2];
            viewby = params[3];
            filtervalue = params[4];
            schoolid = params[5];
        }
        // Starts as null, so a role other than PIO or PIC skips both calls and returns null, which
        // onPostExecute reports as a communication failure.
        JSONObject jsonObj = null;
        try {
            if (role.equalsIgnoreCase("PIO")) {
                jsonObj = serverInterface.getTeacherAttedanceDetails(username, password, schoolid);
            } else if (role.equalsIgnoreCase("PIC")) {
                jsonObj = serverInterface.getPICAttedanceDetails(username, password, viewby, filtervalue, schoolid);
            }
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
            performDbOpration(jSONObject);
            // Hidden after performDbOpration returns, so the view stays visible while the subclass
            // handles the data.
            bar.setVisibility(ProgressBar.INVISIBLE);
        } else {
            Toast.makeText(mContext, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            bar.setVisibility(ProgressBar.INVISIBLE);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
