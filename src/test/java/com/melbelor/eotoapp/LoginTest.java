/*
 * Checks login end to end against the stub portal. The manifest's single launcher activity is the
 * login form. A good login stores the user in the LOGIN_PREF preferences, copies master data into
 * the local database and opens the welcome page, while a failed login keeps the login screen.
 * Tests type credentials, wait for the network reply and then read the started intent, the
 * preferences and DatabaseHelper queries.
 */
package com.melbelor.eotoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melbelor.eotoapp.activity.DatabaseHelper;
import com.melbelor.eotoapp.activity.MainActivity;
import com.melbelor.eotoapp.activity.WelcomePage;
import com.melbelor.eotoapp.pojo.ClassDetails;
import com.melbelor.eotoapp.pojo.SubjectDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import portal.PortalServer;

public class LoginTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherIsTheLoginForm() {
        // Resolves the launcher through the package manager instead of naming a class, so the test
        // follows whatever activity the manifest marks; exactly one may match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Intent start = new Intent(main).setClassName(context, launchers.get(0).activityInfo.name);
        MainActivity login = open(start);
        assertTrue(login.findViewById(R.id.userId) instanceof EditText);
        assertTrue(login.findViewById(R.id.password) instanceof EditText);
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
    }

    @Test
    public void goodLoginSyncsMasterDataAndOpensWelcomePage() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The id is typed in lower case, and the stored username keeps that case.
        typeLogin(login, "pio1", "pio1pass");
        Intent next = nextStarted(login);
        assertEquals(WelcomePage.class.getName(), next.getComponent().getClassName());

        SharedPreferences pref = context.getSharedPreferences("LOGIN_PREF", 0);
        assertEquals("Asha Rao", pref.getString("name", null));
        assertEquals("pio1", pref.getString("username", null));
        assertEquals("PIO", pref.getString("role", null));

        // The synced master data lands in the local database: the user's password, and the class,
        // subject and chapter rows for the user's school.
        DatabaseHelper db = new DatabaseHelper(context);
        Cursor user = db.getTeacherDetails("pio1");
        assertTrue(user.moveToFirst());
        assertEquals("pio1pass", user.getString(user.getColumnIndex("password")));
        // the user's own school only, its two classes, and his subjects of the first class
        assertEquals("[[schoolname=Green Valley School]]", db.getSchoolNameData("pio1", "PM").toString());
        List<ClassDetails> classes = db.getClassNameData("4");
        assertEquals(2, classes.size());
        assertEquals(40, classes.get(0).getStrength());
        List<SubjectDetails> subjects = db.getSubjectNameData("11", "4", "pio1");
        assertEquals(2, subjects.size());
        assertEquals(1, db.getChapterNameData("Class 6", "3").size());
        // Login also writes a Login row to the tracking table; the logout test expects a later
        // Logout row.
        Cursor tracking = db.getReadableDatabase().rawQuery("select actionType from login_tracking_table", null);
        assertTrue(tracking.moveToFirst());
        assertEquals("Login", tracking.getString(0));

        WelcomePage welcome = open(next);
        assertEquals("Asha Rao", ((TextView) welcome.findViewById(R.id.loginUserName)).getText().toString());
    }

    @Test
    public void passwordAndNameKeepEveryCharacter() {
        // The password holds spaces, an ampersand, a plus and a percent sign, and the name holds a
        // non-ASCII letter. These characters change meaning under form or URL encoding, so a lost
        // character fails the login or the name check.
        changePortalUser("PIO1", 1, "pio1 & pass+100%");
        changePortalUser("PIO1", 2, "Asha R\u0101o");
        WelcomePage welcome = login("PIO1", "pio1 & pass+100%");
        assertEquals("Asha R\u0101o", text(welcome, R.id.loginUserName));
    }

    @Test
    public void syncWithoutThePortalKeepsTheLoginScreen() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        typeLogin(login, "PIO1", "pio1pass");
        // the portal answers the login, then is gone before the master data is synced
        while (!portal.answered.contains("login_authontication")) {
            Thread.sleep(10);
        }
        int port = portal.port();
        portal.stop();
        try {
            // The wait ends once the eighth toast has appeared, and the latest toast must be the
            // communication error.
            waitFor(() -> ShadowToast.shownToastCount() == 8);
            assertEquals("Can not communicate to server!", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        } finally {
            // Restarts the portal on the same port with the same data file inside finally, so
            // later tests still find a server even if an assertion above fails.
            portal = PortalServer.start(port, "stubs/portal/portal-data.txt");
        }
    }

    @Test
    public void wrongPasswordAndEmptyFieldKeepTheLoginScreen() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView error = login.findViewById(R.id.errorMsg);
        // An empty password is refused locally and at once. The wrong password needs the server's
        // answer, so the wait skips empty text and the local "Please" message.
        typeLogin(login, "PIO1", "");
        assertEquals("Please enter user id and password.", error.getText().toString());

        typeLogin(login, "PIO1", "wrong");
        waitFor(() -> error.getText().length() > 0 && !error.getText().toString().startsWith("Please"));
        assertEquals("Invalid user id or password", error.getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // A failed login leaves no role in the preferences.
        assertEquals(null, context.getSharedPreferences("LOGIN_PREF", 0).getString("role", null));
    }
}
