/*
 * Tests the welcome dashboard: what it shows for each role, punch-in and punch-out through the
 * school dialog and GPS, server refusals, and logout. Punches are seeded into or read from the
 * portal's punches list, and GPS is toggled with gps(). Each step waits for a label to leave its
 * placeholder, because the dashboard fills in after a network reply. punchIn is also used by the
 * attendance test, which needs a punch before student attendance is allowed.
 */
package com.melbelor.eotoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbelor.eotoapp.activity.DatabaseHelper;
import com.melbelor.eotoapp.activity.MainActivity;
import com.melbelor.eotoapp.activity.WelcomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public class WelcomeTest extends AppTest {

    static void waitForDashboard(WelcomePage welcome) {
        // The present-days label stays empty until the dashboard data arrives, so any text means
        // the load is done.
        waitFor(() -> text(welcome, R.id.presentDays).length() > 0);
    }

    @Test
    public void dashboardShowsUserRoleAndTheServersDays() {
        punch("PIO1", "4", LocalDateTime.of(LocalDate.now(), LocalTime.of(9, 0)));
        // Gives the seeded punch an out time so both labels show a time, in the 12-hour hh.mm
        // AM/PM form.
        portal.punches.get(0).out = LocalDateTime.of(LocalDate.now(), LocalTime.of(15, 0));

        WelcomePage welcome = login("PIO1", "pio1pass");
        waitForDashboard(welcome);
        View screen = welcome.getWindow().getDecorView();
        assertEquals("Asha Rao", text(welcome, R.id.loginUserName));
        assertEquals("PIO", text(welcome, R.id.userRole));
        assertEquals("1 DAYS", text(welcome, R.id.presentDays));
        // Absent days are the days before today minus none here: with one present day on the 10th,
        // this reads 9 DAYS.
        assertEquals((LocalDate.now().getDayOfMonth() - 1) + " DAYS", text(welcome, R.id.absentDays));
        assertEquals("09.00 AM", text(welcome, R.id.inTime));
        assertEquals("03.00 PM", text(welcome, R.id.outTime));
        // With the day's punch already closed, punch-in is enabled and punch-out disabled.
        assertTrue(screen.findViewById(R.id.punchIn).isEnabled());
        assertFalse(screen.findViewById(R.id.punchOut).isEnabled());
        // a PIO sees no exam or activity section
        assertEquals(View.GONE, screen.findViewById(R.id.examLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.activitylayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.attendanceLayout).getVisibility());
    }

    @Test
    public void sectionsFollowTheRole() {
        View pic = login("PIC1", "pic1pass").getWindow().getDecorView();
        assertEquals(View.VISIBLE, pic.findViewById(R.id.examLayout).getVisibility());
        assertEquals(View.VISIBLE, pic.findViewById(R.id.activitylayout).getVisibility());
        View teacher = login("TEA1", "tea1pass").getWindow().getDecorView();
        // A teacher sees none of the attendance, exam, activity or syllabus controls.
        for (int id : new int[]{R.id.attendanceLayout, R.id.examLayout, R.id.activitylayout, R.id.syllabusExcBtn, R.id.syllabusHisBtn}) {
            assertEquals(View.GONE, teacher.findViewById(id).getVisibility());
        }
    }

    /** Taps punch-in, picks the school at the position in the dialog and submits. */
    static TextView punchIn(View screen, int position) {
        // The tap must open an AlertDialog at once. Position 0 is the prompt entry, which the
        // dialog refuses in its own error label.
        screen.findViewById(R.id.punchIn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(position);
        dialog.findViewById(R.id.button1).performClick();
        // Returns the dialog's error label for local refusals; server replies appear as toasts and
        // in the dashboard labels.
        return dialog.findViewById(R.id.errorMsg);
    }

    @Test
    public void punchInAndOutThroughTheSchoolDialog() {
        gps(true);
        WelcomePage welcome = login("PIC1", "pic1pass");
        waitForDashboard(welcome);
        View screen = welcome.getWindow().getDecorView();

        assertEquals("Please select school.", punchIn(screen, 0).getText().toString());
        assertTrue(portal.punches.isEmpty());

        // The location stored with the punch is the one gps(true) supplies.
        punchIn(screen, 2);
        waitFor(() -> !text(welcome, R.id.inTime).equals("IN TIME"));
        assertEquals("Punched in succesfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("7", portal.punches.get(0).schoolId);
        assertEquals("18.52,73.85", portal.punches.get(0).inLocation);
        assertFalse(screen.findViewById(R.id.punchIn).isEnabled());
        assertTrue(screen.findViewById(R.id.punchOut).isEnabled());

        // Punch-out needs no dialog and closes the same record, keeping its school.
        screen.findViewById(R.id.punchOut).performClick();
        waitFor(() -> !text(welcome, R.id.outTime).equals("OUT TIME"));
        assertNotNull(portal.punches.get(0).out);
        assertEquals("7", portal.punches.get(0).schoolId);

        // A second punch-in after the day's record exists is refused by the server and adds no
        // record.
        punchIn(screen, 1);
        waitFor(() -> "You have already punched in.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, portal.punches.size());

        // after a restart the dashboard shows the times the server keeps
        String in = portal.punches.get(0).in.format(java.time.format.DateTimeFormatter.ofPattern("hh.mm a"));
        WelcomePage again = Robolectric.buildActivity(WelcomePage.class).setup().get();
        waitForDashboard(again);
        assertEquals(in, text(again, R.id.inTime));
    }

    @Test
    public void gpsOffShowsTheSettingsAlert() {
        gps(false);
        WelcomePage welcome = login("PIO1", "pio1pass");
        welcome.findViewById(R.id.punchIn).performClick();
        // With GPS off, punch-in shows the settings alert and sends no punch.
        assertEquals("GPS is settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(portal.punches.isEmpty());

        // the user turns GPS on in the settings and comes back to punch in
        gps(true);
        punchIn(welcome.getWindow().getDecorView(), 1);
        waitFor(() -> !text(welcome, R.id.inTime).equals("IN TIME"));
        assertEquals("18.52,73.85", portal.punches.get(0).inLocation);
    }

    @Test
    public void refusedPunchesAreNotShownAsDone() {
        gps(true);
        WelcomePage welcome = login("PIC1", "pic1pass");
        waitForDashboard(welcome);
        View screen = welcome.getWindow().getDecorView();
        // A changed portal-side password makes the next request fail authentication. The labels
        // keep their placeholders and the buttons stay enabled, so the user can retry.
        changePortalUser("PIC1", 1, "changed");
        punchIn(screen, 2);
        waitFor(() -> "Invalid user id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("IN TIME", text(welcome, R.id.inTime));
        assertTrue(screen.findViewById(R.id.punchIn).isEnabled());

        // Restoring the password lets the punch-in succeed, and the punch-out is then refused the
        // same way.
        changePortalUser("PIC1", 1, "pic1pass");
        punchIn(screen, 2);
        waitFor(() -> !text(welcome, R.id.inTime).equals("IN TIME"));
        changePortalUser("PIC1", 1, "changed");
        screen.findViewById(R.id.punchOut).performClick();
        waitFor(() -> "Invalid user id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("OUT TIME", text(welcome, R.id.outTime));
        assertTrue(screen.findViewById(R.id.punchOut).isEnabled());
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheUser() {
        WelcomePage welcome = login("PIO1", "pio1pass");
        welcome.findViewById(R.id.logoutBtn).performClick();
        Intent next = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Logout finishes the welcome page, empties LOGIN_PREF and records a Logout row. Ordering
        // by rowid descending reads the newest row, which comes after the Login row written at
        // sign-in.
        assertTrue(welcome.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREF", 0).getAll().isEmpty());
        Cursor tracking = new DatabaseHelper(welcome).getReadableDatabase()
                .rawQuery("select actionType from login_tracking_table order by rowid desc", null);
        assertTrue(tracking.moveToFirst());
        assertEquals("Logout", tracking.getString(0));
    }
}
