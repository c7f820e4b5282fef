package com.melbelor.eotoapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melbelor.eotoapp.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Base of the app's tests: one replacement portal for the whole run on a free loopback port, which
 * the system property eoto.server points the app at, emptied of what earlier tests sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static PortalServer portal;
    /** User rows that a test changed on the portal, with the fields they had. */
    private static final Map<String[], String[]> portalUsers = new HashMap<>();

    @Before
    public void startPortal() throws Exception {
        if (portal == null) {
            portal = PortalServer.start(0, "stubs/portal/portal-data.txt");
            System.setProperty("eoto.server", "http://127.0.0.1:" + portal.port());
        }
        portal.punches.clear();
        portal.studentAttendance.clear();
        portal.examResults.clear();
        portal.activities.clear();
        portal.syllabusExecutions.clear();
        portal.answered.clear();
        portalUsers.forEach((user, fields) -> System.arraycopy(fields, 0, user, 0, fields.length));
        portalUsers.clear();
    }

    /** Changes a field of the user's row on the portal alone (1 password, 2 full name) until the next test. */
    protected static void changePortalUser(String userId, int field, String value) {
        for (String[] user : portal.table("user")) {
            if (user[0].equals(userId)) {
                portalUsers.putIfAbsent(user, user.clone());
                user[field] = value;
            }
        }
    }

    /** Turns the device's GPS on, with a last known location, or off. */
    protected static void gps(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager location = shadowOf(app.getSystemService(LocationManager.class));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setTime(System.currentTimeMillis());
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds and shows the activity an intent names, as the system would on startActivity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the item at the position in a spinner, as a user does, and lets its listener run. */
    protected static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and waits until the other view shows a text other than what it showed. */
    protected static String tapAndWait(Activity activity, int tap, int shown) {
        String before = text(activity, shown);
        activity.findViewById(tap).performClick();
        waitFor(() -> !text(activity, shown).isEmpty() && !text(activity, shown).equals(before));
        return text(activity, shown);
    }

    /** Taps the button and shows the activity it starts. */
    protected static <T extends Activity> T tapToOpen(Activity from, int button) {
        from.findViewById(button).performClick();
        return open(nextStarted(from));
    }

    /** The texts of each row of the result table. */
    protected static String table(Activity view) {
        TableLayout table = view.findViewById(R.id.table_main);
        StringBuilder rows = new StringBuilder();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                rows.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.append('\n');
        }
        return rows.toString();
    }

    /** Adds a punch record of the user at the school to the portal. */
    protected static void punch(String userId, String schoolId, LocalDateTime in) {
        PortalServer.Punch punch = new PortalServer.Punch();
        punch.userId = userId;
        punch.schoolId = schoolId;
        punch.in = in;
        portal.punches.add(punch);
    }

    /** Taps the button and shows the table screen it starts, once its table has rows. */
    protected static <T extends Activity> T showTable(Activity from, int button) {
        T view = tapToOpen(from, button);
        waitFor(() -> ((TableLayout) view.findViewById(R.id.table_main)).getChildCount() > 0);
        return view;
    }

    /** Fills the login form and taps Login. */
    protected static void typeLogin(MainActivity login, String userId, String password) {
        ((EditText) login.findViewById(R.id.userId)).setText(userId);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /** Logs in through the login screen and returns the WelcomePage it opens. */
    protected static <T extends Activity> T login(String userId, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        typeLogin(login, userId, password);
        Intent next = nextStarted(login);
        assertNotNull(next);
        return open(next);
    }
}
