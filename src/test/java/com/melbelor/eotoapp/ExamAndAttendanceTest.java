/*
 * Drives the student attendance, exam result and exam history screens of a logged-in user under
 * Robolectric and checks both the message each form shows and what the stub portal stored. Each
 * test logs in, opens a screen from the welcome page, fills spinners by position and text fields
 * by value, then taps a button and waits for the reply. The portal's studentAttendance and
 * examResults lists are the shared state the assertions read, and the history test seeds
 * examResults before it opens the search. Validation is exercised field by field, so each tap
 * shows the next missing input.
 */
package com.melbelor.eotoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melbelor.eotoapp.activity.ExamResultActivity;
import com.melbelor.eotoapp.activity.ExamResultSearchActivity;
import com.melbelor.eotoapp.activity.StudentAttendanceActivity;
import com.melbelor.eotoapp.activity.ViewExamResult;
import com.melbelor.eotoapp.activity.WelcomePage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExamAndAttendanceTest extends AppTest {

    @Test
    public void studentAttendanceAfterPunchIn() {
        // GPS is switched on before login because the punch-in below needs it. Until a punch-in
        // exists, the attendance button only toasts a refusal and starts no activity.
        gps(true);
        WelcomePage welcome = login("PIC1", "pic1pass");
        welcome.findViewById(R.id.studentAttendanceBtn).performClick();
        assertEquals("Please Punch-In. You cannot update student attendance.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // Punches in at dialog position 1. The in-time label keeps its "IN TIME" placeholder until
        // the server accepts the punch, so the wait marks the punch as done.
        WelcomeTest.punchIn(welcome.getWindow().getDecorView(), 1);
        waitFor(() -> !text(welcome, R.id.inTime).equals("IN TIME"));
        welcome.findViewById(R.id.studentAttendanceBtn).performClick();
        StudentAttendanceActivity form = open(nextStarted(welcome));

        select(form, R.id.school, 1);
        select(form, R.id.standard, 1);
        // Choosing school and standard fills the strength field, and that value is the upper bound
        // for the present count. Here 41 is refused with 40 in the message, and 0 is refused as
        // invalid.
        assertEquals("40", text(form, R.id.strength));
        select(form, R.id.subject, 1);
        type(form, R.id.present, "0");
        form.findViewById(R.id.studAtteBtn).performClick();
        assertEquals("invalid student present count.", text(form, R.id.errorMsg));
        type(form, R.id.present, "41");
        form.findViewById(R.id.studAtteBtn).performClick();
        assertEquals("present count should not be greater than 40", text(form, R.id.errorMsg));

        type(form, R.id.present, "35");
        assertEquals("Student atttendance inserted succesfully.", tapAndWait(form, R.id.studAtteBtn, R.id.errorMsg));
        String[] saved = portal.studentAttendance.get(0);
        // Only fields 0, 1, 2 and 4 of the stored row are compared; field 3 is left unchecked.
        assertArrayEquals(new String[]{"4", "11", "1", "35"}, new String[]{saved[0], saved[1], saved[2], saved[4]});

        // The same school, standard and subject with another count must be refused by the server
        // as a duplicate, and the portal must still hold a single row.
        select(form, R.id.school, 1);
        select(form, R.id.standard, 1);
        select(form, R.id.subject, 1);
        type(form, R.id.present, "30");
        assertEquals("Attendance already inserted.", tapAndWait(form, R.id.studAtteBtn, R.id.errorMsg));
        assertEquals(1, portal.studentAttendance.size());
    }

    @Test
    public void examResultIsSavedOnce() {
        ExamResultActivity form = tapToOpen(login("PIC1", "pic1pass"), R.id.examResultBtn);
        // Submits the same selections twice: round 0 must be stored and round 1 refused as a
        // duplicate. The reset tap clears the form, so each round selects every field again.
        for (int round = 0; round < 2; round++) {
            select(form, R.id.school, 2);
            select(form, R.id.classType, 1);
            assertEquals("30", text(form, R.id.strength));
            select(form, R.id.testType, 1);
            type(form, R.id.passCount, "25");
            String shown = tapAndWait(form, R.id.submitBtn, R.id.errorMsg);
            assertEquals(round == 0 ? "Exam result inserted succesfully." : "Exam result already inserted.", shown);
            form.findViewById(R.id.resetBtn).performClick();
        }
        assertEquals(1, portal.examResults.size());
        assertArrayEquals(new String[]{"7", "21", "1st Unit Test", "25"}, portal.examResults.get(0));

        // a refusal with another message is shown as it is, and the form is kept
        changePortalUser("PIC1", 1, "changed");
        select(form, R.id.school, 2);
        select(form, R.id.classType, 1);
        select(form, R.id.testType, 2);
        type(form, R.id.passCount, "20");
        assertEquals("Invalid user id or password", tapAndWait(form, R.id.submitBtn, R.id.errorMsg));
        assertEquals("20", text(form, R.id.passCount));
        assertEquals(1, portal.examResults.size());
    }

    @Test
    public void examChecksComeInOrder() {
        ExamResultActivity form = tapToOpen(login("PIC1", "pic1pass"), R.id.examResultBtn);
        // Each submit with one more field filled shows the next message, so the order is school,
        // class, test type, pass count and then the upper bound. School 1 with class 2 gives a
        // strength of 35, which 36 exceeds.
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select school.", text(form, R.id.errorMsg));
        select(form, R.id.school, 1);
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select class.", text(form, R.id.errorMsg));
        select(form, R.id.classType, 2);
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select test type.", text(form, R.id.errorMsg));
        select(form, R.id.testType, 3);
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please enter student pass count.", text(form, R.id.errorMsg));
        type(form, R.id.passCount, "36");
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Pass count should not be greater than 35", text(form, R.id.errorMsg));
    }

    @Test
    public void examHistoryByTestAndByClass() {
        // Seeds two results for one school and class under different tests, plus one for another
        // school, so each search mode returns a different subset.
        portal.examResults.add(new String[]{"7", "21", "1st Unit Test", "22"});
        portal.examResults.add(new String[]{"7", "21", "1st Semester", "27"});
        portal.examResults.add(new String[]{"4", "11", "1st Unit Test", "33"});
        ExamResultSearchActivity search = tapToOpen(login("PIC1", "pic1pass"), R.id.examHistoryBtn);

        // Without a chosen mode the search refuses; after by-test is picked it still needs a
        // school.
        search.findViewById(R.id.submitBtn).performClick();
        assertEquals("Search by test or class.", text(search, R.id.errorMsg));
        search.findViewById(R.id.byTest).performClick();
        search.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select school.", text(search, R.id.errorMsg));

        select(search, R.id.school, 2);
        select(search, R.id.spinnerData, 1);
        ViewExamResult byTest = showTable(search, R.id.submitBtn);
        // By test, school 2 with the first test lists one row per class, with its pass count and
        // the class strength of 30 as the total. The 1st Semester row of the same class is left
        // out.
        assertEquals("Sr.No|Class|Pass|Total\n1|Class 5|22|30\n", table(byTest));

        search.findViewById(R.id.byClass).performClick();
        select(search, R.id.school, 2);
        select(search, R.id.spinnerData, 1);
        ViewExamResult byClass = showTable(search, R.id.submitBtn);
        // By class, the same selections list both tests recorded for that class.
        assertEquals("Sr.No|Test type|Pass|Total\n1|1st Unit Test|22|30\n2|1st Semester|27|30\n", table(byClass));

        search.findViewById(R.id.byTest).performClick();
        select(search, R.id.school, 2);
        select(search, R.id.spinnerData, 4);
        // Test position 4 has no seeded result, so the table holds only the no-data line.
        assertEquals("NO DATA FOUND\n", table(showTable(search, R.id.submitBtn)));
    }
}
