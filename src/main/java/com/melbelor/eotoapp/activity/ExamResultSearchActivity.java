/*
 * Lets a signed-in user pick how to look up exam results (by test or by class), then a school and
 * a test or class, and opens ViewExamResult with that choice. onCreate reads login details from
 * the LOGIN_PREF preferences, fills the school spinner from the database and wires the listeners.
 * The radio group decides which item listener the school spinner gets, and that listener refills
 * the spinnerData list that backs the second spinner. The submit handler checks the selections and
 * packs them into a string array under "examData". Reset hides both spinners and clears the
 * choice.
 */
package com.melbelor.eotoapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.pojo.ClassDetails;
import com.melbelor.eotoapp.pojo.SchoolDetails;

import java.util.ArrayList;
import java.util.List;

public class ExamResultSearchActivity extends Activity {

    /**
     * Opened in onCreate and used to load the schools and, in class mode, the classes of the
     * chosen school.
     */
    DatabaseHelper db;
    String username = "";
    String role = "";
    /**
     * Holds the login id stored under the "username" key, which is what schools are loaded by,
     * while username holds the display name stored under "name".
     */
    String userId = "";
    TextView loginUserName, userRole;
    Spinner schoolSpinner, spinnerList;
    RadioButton byTest, byClass;
    RadioGroup radioExamGrp;
    LinearLayout submitBtn, resetBtn;
    ImageView homeImg;
    SharedPreferences pref;
    TextView errorMsg;
    final Context context = this;
    ArrayAdapter<String> adapter;
    private ArrayList<String> teachNameList = new ArrayList<String>();
    /**
     * Schools in the same order as the school spinner after its "Select School" entry, so spinner
     * position p maps to index p - 1; replaced by addItemsOnSchoolSpinner.
     */
    private ArrayList<SchoolDetails> schoolNameList = new ArrayList<SchoolDetails>();
    /**
     * Classes of the school last chosen in class mode; submit reads the class id from here, so it
     * has to match what spinnerData currently lists.
     */
    private ArrayList<ClassDetails> classNameList = new ArrayList<ClassDetails>();
    List<String> schoollist;

    /**
     * Item list shared with the second spinner's adapter; clearing or refilling it changes what
     * that spinner shows once the adapter is set again.
     */
    private ArrayList<String> spinnerData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_result_search);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        db = new DatabaseHelper(this);
        // Each read keeps the field's empty default when its key is absent.
        SharedPreferences sharedPreferences = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
        username = sharedPreferences.getString("name", username);
        userId = sharedPreferences.getString("username", userId);
        role = sharedPreferences.getString("role", role);
        loginUserName = (TextView) findViewById(R.id.loginUserName);
        userRole = (TextView) findViewById(R.id.userRole);
        submitBtn = (LinearLayout) findViewById(R.id.submitBtn);
        resetBtn = (LinearLayout) findViewById(R.id.resetBtn);
        spinnerList = (Spinner) findViewById(R.id.spinnerData);
        byClass = (RadioButton) findViewById(R.id.byClass);
        byTest = (RadioButton) findViewById(R.id.byTest);
        radioExamGrp = (RadioGroup) findViewById(R.id.radioExamGrp);
        homeImg = (ImageView) findViewById(R.id.homeImg);
        errorMsg = (TextView) findViewById(R.id.errorMsg);
        schoolSpinner = (Spinner) findViewById(R.id.school);

        errorMsg.setText("");

        // One adapter over spinnerData serves both the test list and the class list; it is set on
        // spinnerList only after a school is picked.
        ArrayAdapter dataAdapter = new ArrayAdapter(ExamResultSearchActivity.this, R.layout.spinner_item, spinnerData);

        // Has to run before any listener reads schoolNameList, since class mode and submit both
        // index into it.
        addItemsOnSchoolSpinner(userId);

        // Nothing is chosen and both spinners stay hidden until the user picks a mode.
        radioExamGrp.clearCheck();
        spinnerList.setVisibility(View.GONE);
        schoolSpinner.setVisibility(View.GONE);
        loginUserName.setText(username);
        userRole.setText(role);
        ((GradientDrawable) submitBtn.getBackground()).setColor(Color.parseColor("#ffffff"));
        ((GradientDrawable) resetBtn.getBackground()).setColor(Color.parseColor("#ffffff"));

        homeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ExamResultSearchActivity.this, WelcomePage.class);
                // NEW_TASK together with CLEAR_TASK drops the activities of the current task, so
                // pressing back from WelcomePage does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        });

        radioExamGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each mode change resets both spinners and installs a new item listener on the
                // school spinner, replacing the one set by the other mode.
                if (byTest.isChecked()) {
                    spinnerData.clear();
                    schoolSpinner.setSelection(0);
                    spinnerList.setSelection(0);

                    spinnerList.setVisibility(View.GONE);
                    schoolSpinner.setVisibility(View.VISIBLE);
                    errorMsg.setText("");

                    schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            // Position 0 is the "Select School" placeholder, so picking it leaves
                            // the second spinner as it was.
                            if (schoolSpinner.getSelectedItemPosition() != 0) {
                                spinnerData.clear();
                                spinnerList.setVisibility(View.VISIBLE);
                                // The test list is fixed; its "Select Test" entry at index 0 is
                                // the text submit checks for.
                                spinnerData.add("Select Test");
                                spinnerData.add("1st Unit Test");
                                spinnerData.add("1st Semester");
                                spinnerData.add("2nd Unit Test");
                                spinnerData.add("2nd Semester");
                                dataAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerList.setAdapter(dataAdapter);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                } else if (byClass.isChecked()) {
                    spinnerData.clear();
                    schoolSpinner.setSelection(0);
                    spinnerList.setSelection(0);

                    spinnerList.setVisibility(View.GONE);
                    schoolSpinner.setVisibility(View.VISIBLE);
                    errorMsg.setText("");

                    schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            int pos = schoolSpinner.getSelectedItemPosition();
                            if (pos != 0) {
                                spinnerData.clear();
                                spinnerList.setVisibility(View.VISIBLE);
                                // The school at spinner position pos is schoolNameList[pos - 1].
                                classNameList = db.getClassNameData(String.valueOf(schoolNameList.get(pos - 1).getSchoolID()));
                                // This placeholder keeps spinner positions one ahead of
                                // classNameList, so class spinner position 3 reads classNameList
                                // index 2 on submit.
                                spinnerData.add("Select Class");
                                System.out.println("schoolNameList.size : " + classNameList.size());
                                for (int i = 0; i < classNameList.size(); i++) {
                                    spinnerData.add(classNameList.get(i).getClassName());
                                }

                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerList.setAdapter(dataAdapter);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = 0;
                errorMsg.setText("");
                // getCheckedRadioButtonId returns -1 when nothing is checked; otherwise position
                // is the checked button's index inside the group, which the code treats as 0 for
                // test and 1 for class.
                int selectedId = radioExamGrp.getCheckedRadioButtonId();
                View radioButton = radioExamGrp.findViewById(selectedId);
                position = radioExamGrp.indexOfChild(radioButton);
                System.out.println("position : " + position);

                if (radioExamGrp.getCheckedRadioButtonId() == -1) {
                    errorMsg.setText("Search by test or class.");
                } else {
                    // For mode indexes 0 and 1 this passes only once a real school is chosen; the
                    // text comparison matches the placeholder added in addItemsOnSchoolSpinner.
                    if ((position != 0 && position != 1) || !String.valueOf(schoolSpinner.getSelectedItem()).trim().equals("Select School")) {
                        // Test mode detects the placeholder by its text and class mode by position
                        // 0; both mean nothing was chosen yet.
                        if (position == 0 && String.valueOf(spinnerList.getSelectedItem()).trim().equals("Select Test")) {
                            errorMsg.setText("Please select test.");
                        } else if (position == 1 && spinnerList.getSelectedItemPosition() == 0) {
                            errorMsg.setText("Please select class.");
                        } else {
                            String[] data = null;
                            errorMsg.setText("");
                            // Both branches build five entries: the mode index, the test name or
                            // class id, the school id, the school name and the second spinner's
                            // text. For example, test mode with the second school and "1st
                            // Semester" gives {"0", "1st Semester", id of schoolNameList[1], its
                            // name, "1st Semester"}.
                            if (position == 0) {
                                data = new String[]{String.valueOf(position),
                                        String.valueOf(spinnerList.getSelectedItem()),
                                        String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID()),
                                        String.valueOf(schoolSpinner.getSelectedItem()), String.valueOf(spinnerList.getSelectedItem())};
                            } else if (position == 1) {
                                data = new String[]{String.valueOf(position),
                                        String.valueOf(classNameList.get(spinnerList.getSelectedItemPosition() - 1).getClassId()),
                                        String.valueOf(schoolNameList.get(schoolSpinner.getSelectedItemPosition() - 1).getSchoolID()),
                                        String.valueOf(schoolSpinner.getSelectedItem()), String.valueOf(spinnerList.getSelectedItem())};
                            }
                            // ViewExamResult receives the array under the "examData" key of the
                            // extras bundle.
                            Intent i = new Intent(ExamResultSearchActivity.this,
                                    ViewExamResult.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("examData", data);
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                    } else {
                        errorMsg.setText("Please select school.");
                    }
                }
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns the screen to its opening state; the loaded school list is kept, so
                // nothing has to be fetched again.
                spinnerData.clear();
                schoolSpinner.setSelection(0);
                spinnerList.setSelection(0);
                radioExamGrp.clearCheck();
                spinnerList.setVisibility(View.GONE);
                schoolSpinner.setVisibility(View.GONE);
                errorMsg.setText("");
            }
        });
    }

    /**
     * Loads the schools for the given login id, passing the fixed role "Teacher", and lists them
     * after a "Select School" placeholder. With two schools A and B the spinner reads "Select
     * School", A, B, and positions 1 and 2 map to schoolNameList indexes 0 and 1.
     */
    public void addItemsOnSchoolSpinner(String username) {
        schoolSpinner = (Spinner) findViewById(R.id.school);
        schoollist = new ArrayList<String>();
        schoolNameList = db.getSchoolNameData(username, "Teacher");
        schoollist.add("Select School");
        System.out.println("schoolNameList.size : " + schoolNameList.size());
        for (int i = 0; i < schoolNameList.size(); i++) {
            schoollist.add(schoolNameList.get(i).getSchoolname());
        }
        // This local adapter is separate from the one over spinnerData, so mode changes and reset
        // never alter the school entries.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                ExamResultSearchActivity.this, R.layout.spinner_item, schoollist);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schoolSpinner.setAdapter(dataAdapter);

    }
}
