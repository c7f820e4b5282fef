/*
 * Prints screens by walking the visible view tree depth first. Between short sleeps it turns the
 * main looper by hand, so replies posted to the main thread from background requests are
 * delivered.
 */
package com.melbelor.eotoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example run of the app, not a test: Robolectric plays the device. It starts the launcher activity
 * from the manifest and prints what its screen shows; with -Duser and -Dpassword it also logs in
 * against the portal that -Deoto.server names and prints the screen that opens.
 * mvn test -Dtest=StartApp -Deoto.server=http://127.0.0.1:8080 -Duser=PIO1 -Dpassword=pio1pass
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent's component is loaded by reflection, so the run follows the manifest
        // instead of a fixed activity class.
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        print(screen);
        // Without a user property, the run ends after printing the login screen.
        if (System.getProperty("user") == null) {
            return;
        }
        ((EditText) screen.findViewById(R.id.userId)).setText(System.getProperty("user"));
        ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password"));
        screen.findViewById(R.id.loginBtn).performClick();
        // Waits up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
        // round so the login callbacks can run. Peeking leaves the intent queued for
        // getNextStartedActivity below.
        for (int i = 0; i < 500 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        // If no activity started, the login failed or timed out, so the login screen is printed
        // again to show its error.
        if (next == null) {
            print(screen);
            return;
        }
        screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Gives the new screen about a second of looper turns to load its data before it is
        // printed.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden and gone views are skipped along with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint. String.valueOf turns a missing hint into
            // "null", which is then not printed.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.equals("null")) {
                System.out.println(shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
