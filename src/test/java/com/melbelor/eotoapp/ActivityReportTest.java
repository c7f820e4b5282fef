/*
 * Robolectric test of the student activity report flow against the test portal. It logs in and
 * fills the form, first with a future date and then an out-of-range duration, each refused with
 * its message. It then picks two pictures through the app's gallery picker, backed by a fake
 * media-store provider. An upload refused by the portal stays on screen; once the password is
 * restored, the resend reaches the portal with both images. Finally it searches the history,
 * checks the row and downloads each picture back.
 */
package com.melbelor.eotoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelor.eotoapp.activity.ActivityImagesGridView;
import com.melbelor.eotoapp.activity.StudentActivityHistory;
import com.melbelor.eotoapp.activity.StudentActivityReport;
import com.melbelor.eotoapp.activity.UploadPicturesActivity;
import com.melbelor.eotoapp.activity.ViewActivityImage;
import com.melbelor.eotoapp.activity.ViewStudentActivityReport;
import com.melbelor.eotoapp.activity.WelcomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;

import portal.PortalServer;

public class ActivityReportTest extends AppTest {

    /**
     * Three days ago lies inside the five-day search range used later and before today, so the
     * form accepts it.
     */
    static final String DAY = LocalDate.now().minusDays(3).toString();

    /** Puts a small JPEG into external storage and returns its path. */
    static String picture(String name, int color) throws Exception {
        // Written to external storage so the gallery's DATA paths and the upload can read the
        // file.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void reportWithPicturesThenItsHistory() throws Exception {
        // Opens the report form from the WelcomePage that login returns.
        StudentActivityReport form = tapToOpen(login("PIC1", "pic1pass"), R.id.activityReportBtn);
        select(form, R.id.school, 1);
        select(form, R.id.activity_name, 1);
        type(form, R.id.activityDate, LocalDate.now().plusDays(1).toString());
        type(form, R.id.duration, "2");
        form.findViewById(R.id.studActivityBtn).performClick();
        // Tomorrow's date is refused before any network call, so the error is there right after
        // the click.
        assertEquals("Selected date should not be greater than current date.", text(form, R.id.errorMsg));
        type(form, R.id.activityDate, DAY);
        type(form, R.id.duration, "9");
        form.findViewById(R.id.studActivityBtn).performClick();
        assertEquals("invalid duration.", text(form, R.id.errorMsg));
        type(form, R.id.duration, "2");
        type(form, R.id.guestName, "Dr Rao");
        type(form, R.id.activityObj, "Learn by models");
        type(form, R.id.activityDec, "Charts and models of plants");
        UploadPicturesActivity upload = tapToOpen(form, R.id.studActivityBtn);

        // the host's media store holds two pictures; the picker offers them, the user ticks both
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
        // _ID 2 and 1 match the gallery's descending sort, but the provider ignores the order, so
        // the rows come back as added and first.jpg is item 0.
        media.addRow(new Object[]{picture("first.jpg", 0xffff0000), 2});
        media.addRow(new Object[]{picture("second.jpg", 0xff0000ff), 1});
        // Registered under the media-store authority, so the gallery's query on
        // EXTERNAL_CONTENT_URI reaches this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MediaStoreProvider.pictures = media;
        upload.findViewById(R.id.btnGalleryPickMul).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        // Request code 200 identifies this multi-pick request when its result returns.
        assertEquals(200, pick.requestCode);
        // The same start is also recorded in the plain started list; draining it here lets
        // nextStarted later see only the screen opened after the upload.
        shadowOf(upload).getNextStartedActivity();
        // The pick intent carries only an action; resolving it through the package manager gives
        // the manifest's activity for it, which is then built directly.
        Intent resolved = new Intent(pick.intent).setComponent(new android.content.ComponentName(upload,
                upload.getPackageManager().resolveActivity(pick.intent, 0).activityInfo.name));
        Activity picker = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(resolved.getComponent().getClassName()).asSubclass(Activity.class), resolved).setup().get();
        GridView grid = picker.findViewById(R.id.gridGallery);
        assertEquals(2, grid.getAdapter().getCount());
        // In multiple mode each tap toggles an item, so tapping both selects both.
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        picker.findViewById(R.id.done).performClick();
        // Delivers the picker's result to the upload screen's onActivityResult under the original
        // request, as the system would.
        shadowOf(upload).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // a refused upload is not shown as saved, and can be sent again
        changePortalUser("PIC1", 1, "changed");
        upload.findViewById(R.id.done).performClick();
        waitFor(() -> "Can not communicate to server!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(upload).getNextStartedActivity());
        // Restoring the password lets the same screen send again, this time opening WelcomePage.
        changePortalUser("PIC1", 1, "pic1pass");
        upload.findViewById(R.id.done).performClick();
        WelcomePage welcome = open(nextStarted(upload));
        PortalServer.Activity saved = portal.activities.get(0);
        assertArrayEquals(new String[]{"4", "1", DAY, "2", "Dr Rao"},
                new String[]{saved.schoolId, saved.activityId, saved.date, saved.duration, saved.conductedBy});
        // The portal keys images by file name, so both uploaded pictures arrive under their own
        // names.
        assertEquals("[first.jpg, second.jpg]", saved.images.keySet().toString());
        // The app also keeps local copies under EOTO/ named by the saved activity's id.
        File copies = new File(Environment.getExternalStorageDirectory(), "EOTO/" + saved.id);
        assertEquals(2, copies.list().length);

        // the history: a range holding the activity lists it, with its pictures from the server
        // a device creates the manifest's providers at start, Robolectric on first use: Picasso's is one
        assertNotNull(welcome.getContentResolver().acquireContentProviderClient("com.melbelor.eotoapp.com.squareup.picasso"));
        StudentActivityHistory history = tapToOpen(welcome, R.id.activityHistory);
        type(history, R.id.activityFromDate, DAY);
        // To is five days ago and from is three, so from is later and the form refuses it.
        type(history, R.id.activityToDate, LocalDate.now().minusDays(5).toString());
        history.findViewById(R.id.submitBtn).performClick();
        assertEquals("From date should not be greater then to date.", text(history, R.id.errorMsg));
        // Twenty to thirty days ago holds no activity, so the list has a single placeholder row.
        assertEquals("No data found", firstRow(history, LocalDate.now().minusDays(30), LocalDate.now().minusDays(20))
                .<TextView>findViewById(R.id.studActivityName).getText().toString());

        // The last five days include DAY, so the saved activity is the first row.
        View row = firstRow(history, LocalDate.now().minusDays(5), LocalDate.now());
        assertEquals("Science Fair", ((TextView) row.findViewById(R.id.studActivityName)).getText().toString());
        assertEquals("Meena Iyer", ((TextView) row.findViewById(R.id.teachName)).getText().toString());
        row.findViewById(R.id.imageLink).performClick();
        // The image link starts its screen through the application, so the start is read from the
        // application's list.
        ActivityImagesGridView pictures = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        GridView shown = pictures.findViewById(R.id.imggridview);
        waitFor(() -> shown.getAdapter() != null);
        assertEquals(2, shown.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            String url = (String) shown.getAdapter().getItem(i);
            try (InputStream in = new URL(url).openStream()) {
                // Each URL must serve exactly the bytes the portal stored for that file.
                assertEquals(Arrays.toString(saved.images.get(i == 0 ? "first.jpg" : "second.jpg")), Arrays.toString(in.readAllBytes()));
            }
        }
        // Position 1 opens the second picture in the full-image screen; the wait holds until its
        // drawable has loaded.
        shown.performItemClick(null, 1, 1);
        ViewActivityImage full = open(shadowOf(pictures).getNextStartedActivity());
        waitFor(() -> ((ImageView) full.findViewById(R.id.full_image_view)).getDrawable() != null);
    }

    /** The host's media store: answers every query with the pictures the test put there. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can set the cursor after Robolectric creates the provider; the
         * gallery closes it after reading, so it serves one query.
         */
        static Cursor pictures;

        public boolean onCreate() {
            return true;
        }

        /**
         * Uri, columns, selection and order are all ignored; every query gets the same cursor.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return pictures;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Searches the history between two dates and returns the first row of the list it opens. */
    static View firstRow(StudentActivityHistory history, LocalDate from, LocalDate to) {
        type(history, R.id.activityFromDate, from.toString());
        type(history, R.id.activityToDate, to.toString());
        ViewStudentActivityReport report = tapToOpen(history, R.id.submitBtn);
        ListView list = report.findViewById(R.id.activityListView);
        // A missing adapter means the report screen had not loaded its rows.
        assertNotNull(list.getAdapter());
        // Builds row 0 with no view to reuse, as the list would when first drawing it.
        return list.getAdapter().getView(0, null, list);
    }
}
