/*
 * Lets a logged-in user pick a school, a class and optionally a subject from locally stored data,
 * then fetches a syllabus execution report from the server and shows its rows in a list. Login
 * values saved in shared preferences, plus a password taken from the local teacher table when a
 * row exists, are sent with the request. The three spinners cascade: choosing a school fills the
 * class spinner, and choosing a class fills the subject spinner. The first entry of each spinner
 * is a prompt, so each spinner position is one ahead of the matching index in its detail list.
 * Submitting checks the picks and posts them with Volley; on success the form layout is swapped
 * for the list layout, and the back label or back key swaps them again and resets the picks.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melbelor.eotoapp.AppController;
import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.adapter.SyllabusHistoryAdapter;
import com.melbelor.eotoapp.pojo.ClassDetails;
import com.melbelor.eotoapp.pojo.SchoolDetails;
import com.melbelor.eotoapp.pojo.SubjectDetails;
import com.melbelor.eotoapp.pojo.SyllabusHistory_Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusHistoryActivity extends Activity {

    /**
     * cbSubmit1 acts as the submit button; llMain holds the selection form and llList holds the
     * report, and the handlers below show only one of the two at a time.
     */
    LinearLayout cbSubmit1, llMain, llList;
    /**
     * Shared with the adapter by reference, so it is only ever cleared or appended in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<SyllabusHistory_Model> list;
    private RecyclerView.Adapter adapter;


    RecyclerView rcvList;
    //List elements
    private LinearLayoutManager linearLayoutManager;

    DatabaseHelper databaseHelper;
    TextView loginUserName, userRole, SyllabusTitle;
    TextView tvBack, errorMsg;
    ImageView homeImg;
    Spinner subSpinner, schoolSpinner, classTypeSpinner;
    List<String> schoollist;
    String subjectname, school;
    String classtype, subject, schoolname, classname;
    /**
     * These empty strings are the fallbacks passed to getString, so a key missing from preferences
     * leaves the value as "".
     */
    String username = "", role = "", userId = "", pwd = "";
    /**
     * Entry i of each detail list is shown at position i + 1 of its spinner, after the prompt;
     * each list is replaced whenever its spinner is reloaded.
     */
    private ArrayList<SchoolDetails> schoolNameList=new ArrayList<>();
    private ArrayList<ClassDetails> classNameList=new ArrayList<>();
    private ArrayList<SubjectDetails> subjectNameList=new ArrayList<>();
    private static final String TAG = "SyllabusHistoryActivity";
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus_history_activity);
        // initlayout must run first because it reads userId from preferences, and the school query
        // below filters by that id.
        initlayout();
        addItemsOnSchoolSpinner(userId);

    }

    private void initlayout() {
        databaseHelper = new DatabaseHelper(this);
        loginUserName = (TextView) findViewById(R.id.loginUserName);
        SyllabusTitle = (TextView) findViewById(R.id.SyllabusTitle);
        tvBack = (TextView) findViewById(R.id.tvBack);
        userRole = (TextView) findViewById(R.id.userRole);
        homeImg = (ImageView) findViewById(R.id.homeImg);
        errorMsg = (TextView) findViewById(R.id.errorMsg);
        schoolSpinner = (Spinner) findViewById(R.id.school);
        classTypeSpinner = (Spinner) findViewById(R.id.classType);
        subSpinner = (Spinner) findViewById(R.id.subject);
        cbSubmit1 = (LinearLayout) findViewById(R.id.cbSubmit1);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        llList = (LinearLayout) findViewById(R.id.llList);
        list = new ArrayList<SyllabusHistory_Model>();
        rcvList = (RecyclerView) findViewById(R.id.rcvList);
        rcvList.setNestedScrollingEnabled(false);
        SharedPreferences shared = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
        username = shared.getString("name", username);
        userId = shared.getString("username", userId);
        pwd = shared.getString("password", pwd);
        role = shared.getString("role", role);
        errorMsg.setText("");
        errorMsg.setTextColor(Color.parseColor("#FF0000"));
        loginUserName.setText(username);
        userRole.setText(role);
        // A matching local teacher row overrides the password read from preferences; the cursor is
        // closed whether or not a row was found.
        Cursor res = databaseHelper.getTeacherDetails(userId);
        if (res.moveToFirst()) {
            pwd = res.getString(res.getColumnIndex("password"));
        }
        res.close();
        adapter = new SyllabusHistoryAdapter(this, list, new SyllabusHistoryAdapter.OnRowClick() {
            @Override
            public void action(int position, String from) {
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        rcvList.setLayoutManager(linearLayoutManager);
        rcvList.setAdapter(adapter);
        schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select School" prompt, so picking it does not reload classes.
                // For example, position 2 loads the classes of schoolNameList index 1.
                if (schoolSpinner.getSelectedItemPosition() != 0) {
                    classTypeSpinner.setVisibility(View.VISIBLE);
                    addItemsOnStandardSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        classTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As with schools, position 0 is the prompt; any other position loads subjects for
                // the chosen class and the current school, so a school must already be chosen.
                if (classTypeSpinner.getSelectedItemPosition() != 0) {
                    subSpinner.setVisibility(View.VISIBLE);
                    addItemsOnSubjectSpinner(userId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        subSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        homeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SyllabusHistoryActivity.this, WelcomePage.class);
                // NEW_TASK together with CLEAR_TASK leaves the welcome page as the only activity
                // in its task, so pressing back from it will not come back here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llList.setVisibility(View.GONE);
                llMain.setVisibility(View.VISIBLE);
                reset();
            }
        });

        cbSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The school is checked by its prompt label and the class by position 0; either
                // failure puts a message in errorMsg and sends no request.
                if (String.valueOf(schoolSpinner.getSelectedItem()).trim().equals("Select School")) {
                    errorMsg.setText("Please select school.");
                    return;
                }
                if (classTypeSpinner.getSelectedItemPosition() == 0) {
                    errorMsg.setText("Please select class.");
                    return;
                }
                // Spinner positions are turned into list indexes by subtracting one for the prompt
                // row, e.g. class position 3 reads classNameList index 2.
                school = String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID());
                schoolname = String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolname());
                classtype = String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition() - 1).getClassId());
                classname = String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition() - 1).getClassName());
                // The subject is optional; with the prompt still selected, subject stays empty and
                // subjectname keeps whatever value it had before.
                if (String.valueOf(subSpinner.getSelectedItem()).trim().equals("Select Subject")) {
                    subject = "";
                } else {
                    subject = String.valueOf(subjectNameList.get(subSpinner.getSelectedItemPosition() - 1).getSubjectId());
                    subjectname = String.valueOf(subjectNameList.get(subSpinner.getSelectedItemPosition() - 1).getSubjectname());
                }
                // Old rows are cleared before the request so results from an earlier search are
                // not mixed with the new ones.
                list.clear();
                adapter.notifyDataSetChanged();
                // When no subject is chosen, the string "0" is sent as the subject id instead of
                // an empty value.
                if (subject.equalsIgnoreCase("") || subject.length() == 0) {
                    getdata(school, classtype, "0");
                } else {
                    getdata(school, classtype, subject);
                }
            }
        });
    }
    /**
     * Posts the chosen ids with the login credentials and fills list from the reply; a progress
     * dialog stays up until either the response or the error listener runs.
     */
    private void getdata(final String school, final String classtype, final String subject) {
        Log.d(TAG, school + " " + classtype + " " + subject);
        Log.d(TAG, "LOGS DATA :" + school + " " + classtype + " " + subjectname + " " + classname);
        final ProgressDialog pDialog = new ProgressDialog(SyllabusHistoryActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // The base address comes from the eoto.server system property, with a built-in default
        // when that property is unset; the report path is appended to it.
        final String url = System.getProperty("eoto.server", "https://www.schoolapp.example") + "/school-app/page/syllabus_execution_report";
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        // The dialog is dismissed before parsing, so a malformed reply that throws
                        // below does not leave it open.
                        pDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Both arrays must be present and result must hold at least one
                            // object; otherwise a JSONException is caught below, and the form
                            // stays shown with no message.
                            JSONArray arr1 = obj.getJSONArray("result");
                            JSONArray arr2 = obj.getJSONArray("result_text");
                            JSONObject obj1 = arr1.getJSONObject(0);
                            String msg = obj1.getString("success");
                            // The title uses the schoolname and classname fields set when submit
                            // was pressed, not the ids passed to this method.
                            if (msg.equalsIgnoreCase("true")) {
                                JSONArray syllabusArray = obj.getJSONArray("syllabusresult");
                                llMain.setVisibility(View.GONE);
                                llList.setVisibility(View.VISIBLE);
                                SyllabusTitle.setText("Syllabus Report of : " + schoolname+" for Class : "+ classname);
                                // Each report object must have all five keys; a missing key throws
                                // and skips the rest of this block.
                                for (int i = 0; i < syllabusArray.length(); i++) {
                                    JSONObject obj2 = syllabusArray.getJSONObject(i);
                                    SyllabusHistory_Model model = new SyllabusHistory_Model();
                                    model.setStartDate(obj2.getString("startDate"));
                                    model.setSubjectname(obj2.getString("subjectname"));
                                    model.setChapterName(obj2.getString("chapterName"));
                                    model.setEndDate(obj2.getString("endDate"));
                                    model.setClassName(obj2.getString("className"));
                                    list.add(model);
                                }
                            } else if (msg.equalsIgnoreCase("False")) {
                                errorMsg.setText("No Records Found");
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // On a network or server error only a short toast is shown; the form stays visible
                // and list stays empty.
                Toast.makeText(SyllabusHistoryActivity.this, "Can not communicate to server!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                params.put("password", pwd);
                params.put("schoolid", school);
                params.put("classid", classtype);
                params.put("subjectid", subject);
                return params;
            }
        };
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Fills the subject spinner from the local database for the selected class, school and user,
     * with a prompt entry first. Both class and school positions must be above 0, because each is
     * reduced by one to index its list. Replacing subjectNameList here keeps the submit handler's
     * position-to-index mapping in step with the new spinner items.
     */
    public void addItemsOnSubjectSpinner(String userid) {
        System.out.println("CLASS ID : " + String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition() - 1).getClassId()));
        subSpinner = (Spinner) findViewById(R.id.subject);
        List<String> list = new ArrayList<String>();
        subjectNameList = databaseHelper.getSubjectNameData(String.valueOf(classNameList.get(classTypeSpinner.getSelectedItemPosition()-1).getClassId()),String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID()),userid);
        list.add("Select Subject");
        System.out.println("subjectNameList.size : " + subjectNameList.size());
        for (int i = 0; i < subjectNameList.size(); i++) {
            list.add(subjectNameList.get(i).getSubjectname());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subSpinner.setAdapter(dataAdapter);
    }

    /**
     * Fills the school spinner from the local database for the given user, with "Select School"
     * first. It runs once from onCreate; the submit handler depends on the "Select School" label
     * to detect that no school was chosen.
     */
    public void addItemsOnSchoolSpinner(String userid) {
        schoolSpinner = (Spinner) findViewById(R.id.school);
        schoollist = new ArrayList<String>();
        schoolNameList = databaseHelper.getSchoolNameData(userid,"PM");
        schoollist.add("Select School");
        System.out.println("schoolNameList.size : " + schoolNameList.size());
        for (int i = 0; i < schoolNameList.size(); i++) {
            schoollist.add(schoolNameList.get(i).getSchoolname());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, schoollist);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoolSpinner.setAdapter(dataAdapter);
    }

    /**
     * Reloads the class spinner for the selected school, with "Select Class" first. The school
     * position must be above 0. Replacing classNameList changes what the class and subject
     * handlers index, so this must run before a class is chosen.
     */
    public void addItemsOnStandardSpinner() {
        System.out.println("CLASS : " + String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID()));
        classTypeSpinner = (Spinner) findViewById(R.id.classType);
        List<String> list = new ArrayList<String>();
        classNameList = databaseHelper.getClassNameData(String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition()-1).getSchoolID()));
        list.add("Select Class");
        System.out.println("schoolNameList.size : " + classNameList.size());
        for (int i = 0; i < classNameList.size(); i++) {
            list.add(classNameList.get(i).getClassName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classTypeSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onBackPressed() {
        // From the report, back returns to the form and clears the picks; from the form, it closes
        // the activity.
        if (llList.getVisibility() == View.VISIBLE) {
            llList.setVisibility(View.GONE);
            llMain.setVisibility(View.VISIBLE);
            reset();
        } else if (llMain.getVisibility() == View.VISIBLE) {
            finish();
        }
    }

    /**
     * Moves every spinner back to its prompt. The listeners ignore position 0, so the class and
     * subject spinners keep their loaded items. The error text is cleared and its color is set
     * back to red.
     */
    public void reset() {
        schoolSpinner.setSelection(0);
        classTypeSpinner.setSelection(0);
        subSpinner.setSelection(0);
        errorMsg.setText("");
        errorMsg.setTextColor(Color.parseColor("#FF0000"));
    }
}
