/*
 * Tests the syllabus execution form and the syllabus history list against the portal's
 * syllabusExecutions list. The form picks a chapter, checks start and end dates against today and
 * saves an open record with end date 0000-00-00. Choosing that chapter again reloads the record,
 * so only its end date can be filled in. The history screen lists a class's records, optionally
 * for one subject. All dates are built from TODAY, so the past and future checks hold on any run
 * day.
 */
package com.melbelor.eotoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melbelor.eotoapp.activity.SyllabusExecActivity;
import com.melbelor.eotoapp.activity.SyllabusHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import portal.PortalServer;

public class SyllabusTest extends AppTest {

    /**
     * Evaluated once when the class loads; every typed date below is relative to it.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** Picks Green Valley School, Class 5, Mathematics and the chapter at the position. */
    static void chooseChapter(SyllabusExecActivity form, int chapter) {
        select(form, R.id.school, 1);
        select(form, R.id.classType, 1);
        select(form, R.id.subject, 1);
        select(form, R.id.chapter, chapter);
    }

    /** Whether the lookup found an open record, whose end date the form asks for. */
    static boolean askedForEndDate(SyllabusExecActivity form) {
        // The form signals an open record by changing the end-date hint. String.valueOf keeps a
        // missing hint from throwing.
        return "Update End Date".equals(String.valueOf(((TextView) form.findViewById(R.id.endDate)).getHint()));
    }

    @Test
    public void startThenEndAChapter() {
        SyllabusExecActivity form = tapToOpen(login("PIC1", "pic1pass"), R.id.syllabusExcBtn);
        chooseChapter(form, 1);
        // A start date of tomorrow is refused. A start two days ago with an end five days ago is
        // refused as start after end.
        type(form, R.id.startDate, TODAY.plusDays(1).toString());
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Start date should not be greater than current date.", text(form, R.id.errorMsg));
        type(form, R.id.startDate, TODAY.minusDays(2).toString());
        type(form, R.id.endDate, TODAY.minusDays(5).toString());
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Start date should not be greater then end date.", text(form, R.id.errorMsg));

        String start = TODAY.minusDays(10).toString();
        type(form, R.id.startDate, start);
        // With the end date cleared, the save creates an open record.
        type(form, R.id.endDate, "");
        assertEquals("Syllabus execution saved", tapAndWait(form, R.id.submitBtn, R.id.errorMsg));
        // The record is held by reference, and the end-date wait below only ends if the portal
        // updates this same object.
        PortalServer.SyllabusExecution saved = portal.syllabusExecutions.get(0);
        assertEquals("4|101|" + start + "|0000-00-00", String.join("|", saved.schoolId, saved.syllabusId, saved.startDate, saved.endDate));

        // the open record comes back with its start date locked and asks for an end date
        chooseChapter(form, 1);
        // The reload runs after the chapter is picked and finishes later, so the test waits for
        // the hint before it reads the start date.
        waitFor(() -> askedForEndDate(form));
        assertEquals(start, text(form, R.id.startDate));
        assertFalse(form.findViewById(R.id.startDate).isEnabled());
        // An open record cannot be submitted without an end date.
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("Enter end date.", text(form, R.id.errorMsg));

        // another chapter with no record is saved as a new record
        select(form, R.id.chapter, 2);
        // Chapter 2 has no record, so the form re-enables the start date. Waiting for that avoids
        // typing into a field still locked from chapter 1.
        waitFor(() -> form.findViewById(R.id.startDate).isEnabled());
        type(form, R.id.startDate, start);
        assertEquals("Syllabus execution saved", tapAndWait(form, R.id.submitBtn, R.id.errorMsg));
        assertEquals("102", portal.syllabusExecutions.get(1).syllabusId);
        // Saving the second chapter must leave the first record open.
        assertEquals("0000-00-00", saved.endDate);

        chooseChapter(form, 1);
        waitFor(() -> askedForEndDate(form));
        String end = TODAY.minusDays(1).toString();
        type(form, R.id.endDate, end);
        form.findViewById(R.id.submitBtn).performClick();
        // The end-date update is reported by a toast, not by the error label, so the wait checks
        // both the record and the latest toast.
        waitFor(() -> end.equals(saved.endDate) && "End date updated".equals(ShadowToast.getTextOfLatestToast()));

        // a closed record can't be submitted again
        chooseChapter(form, 1);
        // After the record is closed, reloading it shows its end date with both submit and end
        // date disabled.
        waitFor(() -> text(form, R.id.endDate).equals(end));
        assertFalse(form.findViewById(R.id.submitBtn).isEnabled());
        assertFalse(form.findViewById(R.id.endDate).isEnabled());
    }

    /**
     * Appends a record for the school the form uses. srno is the list size plus one, so records
     * added in turn get 1, 2 and 3.
     */
    static PortalServer.SyllabusExecution record(String syllabusId, String start, String end) {
        PortalServer.SyllabusExecution e = new PortalServer.SyllabusExecution();
        e.srno = String.valueOf(portal.syllabusExecutions.size() + 1);
        e.schoolId = "4";
        e.syllabusId = syllabusId;
        e.startDate = start;
        e.endDate = end;
        portal.syllabusExecutions.add(e);
        return e;
    }

    /** The chapter, start and end of each row the history's list binds. */
    static String rows(SyllabusHistoryActivity history) {
        RecyclerView list = history.findViewById(R.id.rcvList);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Creates and binds a fresh holder for each position instead of reading on-screen
            // children, so every adapter row is read whether or not it was laid out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            for (int id : new int[]{R.id.tvSRNO, R.id.tvChapter, R.id.tvStartDate, R.id.tvEndDate}) {
                // Fields are joined with "|", and each row ends with a newline after the end-date
                // field.
                rows.append(((TextView) holder.itemView.findViewById(id)).getText()).append(id == R.id.tvEndDate ? "\n" : "|");
            }
        }
        return rows.toString();
    }

    @Test
    public void historyListsAClassesChapters() {
        // One record is open and one is closed. The list shows an open end as NA and dates as
        // day-month-year.
        record("101", "2026-01-05", "0000-00-00");
        record("103", "2026-02-01", "2026-02-20");
        SyllabusHistoryActivity history = tapToOpen(login("PIC1", "pic1pass"), R.id.syllabusHisBtn);
        View list = history.findViewById(R.id.llList);

        select(history, R.id.school, 1);
        select(history, R.id.classType, 1);
        // Without a subject the list covers all chapters of the class; choosing subject 2 below
        // narrows it to one.
        history.findViewById(R.id.cbSubmit1).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && rows(history).length() > 0);
        assertEquals("1|Fractions|05-01-2026|NA\n2|Plants|01-02-2026|20-02-2026\n", rows(history));

        // The back control returns from the list to the search form, where every spinner is chosen
        // again.
        history.findViewById(R.id.tvBack).performClick();
        select(history, R.id.school, 1);
        select(history, R.id.classType, 1);
        select(history, R.id.subject, 2);
        history.findViewById(R.id.cbSubmit1).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && rows(history).length() > 0);
        assertEquals("1|Plants|01-02-2026|20-02-2026\n", rows(history));
        assertTrue(text(history, R.id.SyllabusTitle).endsWith("Class : Class 5"));

        history.findViewById(R.id.tvBack).performClick();
        select(history, R.id.school, 1);
        select(history, R.id.classType, 2);
        // Class 2 has no records, so the error label shows the empty result instead of a list.
        assertEquals("No Records Found", tapAndWait(history, R.id.cbSubmit1, R.id.errorMsg));
    }
}
