/*
 * Tests the teacher attendance report, which counts punches seeded into the stub portal per month
 * or per teacher and shows them in a table. How the report opens depends on the user. A PIO with
 * one school goes straight to the table, while one with several schools or none picks on a search
 * screen. A PIC searches by teacher or by month. Absent counts come from the days of the month, so
 * dates are built from TODAY or from last year to keep the results independent of the run day.
 */
package com.melbelor.eotoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.melbelor.eotoapp.activity.TeacherAttendReportActivity;
import com.melbelor.eotoapp.activity.ViewTeacherAttendanceData;
import com.melbelor.eotoapp.activity.WelcomePage;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class TeacherAttendanceReportTest extends AppTest {

    static final LocalDate TODAY = LocalDate.now();

    @Test
    public void pioWithOneSchoolGoesStraightToTheTable() {
        // Seeds one punch on the first of this month and two on consecutive days last month, so
        // last month's row must show 2 present.
        punch("PIO1", "4", TODAY.withDayOfMonth(1).atTime(9, 0));
        punch("PIO1", "4", TODAY.withDayOfMonth(1).minusMonths(1).atTime(9, 0));
        punch("PIO1", "4", TODAY.withDayOfMonth(1).minusMonths(1).plusDays(1).atTime(9, 0));
        String[] rows = table(showTable(login("PIO1", "pio1pass"), R.id.teachAttendance)).split("\n");
        assertEquals(3, rows.length);
        assertEquals("Sr.No|Month|Present|Absent", rows[0]);
        // Rows run oldest month first and are labelled with the month name, a space and the year.
        assertTrue(rows[1], rows[1].startsWith("1|" + TODAY.minusMonths(1).getMonth() + " "));
        assertTrue(rows[1], rows[1].contains("|2|"));
        assertTrue(rows[2], rows[2].startsWith("2|" + TODAY.getMonth() + " "));
        // This month's absent count is the days before today: on the 15th that is 1 present and 14
        // absent.
        assertTrue(rows[2], rows[2].endsWith("|1|" + (TODAY.getDayOfMonth() - 1)));
    }

    @Test
    public void pioWithTwoSchoolsPicksOne() {
        punch("PIO2", "9", TODAY.withDayOfMonth(1).atTime(9, 0));
        // With two schools, the welcome button opens the search screen instead of a table.
        TeacherAttendReportActivity search = tapToOpen(login("PIO2", "pio2pass"), R.id.teachAttendance);
        search.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select school.", text(search, R.id.errorMsg));
        // School position 2 holds the punch; position 1 has none.
        select(search, R.id.school, 2);
        assertTrue(table(showTable(search, R.id.submitBtn)).startsWith("Sr.No|Month|Present|Absent\n1|" + TODAY.getMonth()));
        select(search, R.id.school, 1);
        assertEquals("NO DATA FOUND\n", table(showTable(search, R.id.submitBtn)));
    }

    /** The position of the teacher in the report screen's teacher spinner. */
    static int teacher(Activity search, String name) {
        // Scans the spinner's adapter from position 0 until an item equals the name, so the name
        // must be in the list.
        Spinner teachers = search.findViewById(R.id.spinnerData);
        int position = 0;
        while (!name.equals(teachers.getAdapter().getItem(position))) {
            position++;
        }
        return position;
    }

    @Test
    public void pioWithoutSchoolPicksOnTheReportScreen() {
        // A PIO without a school also lands on the search screen, where submitting without a
        // school is refused.
        TeacherAttendReportActivity search = tapToOpen(login("PIO3", "pio3pass"), R.id.teachAttendance);
        search.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select school.", text(search, R.id.errorMsg));
    }

    @Test
    public void aLoginIdOfDigitsIsATeacherNotAMonth() {
        // A login id made of digits must be treated as a teacher. With no punches the table is
        // empty, and the title names the school and the teacher.
        WelcomePage welcome = login("5001", "5001pass");
        ViewTeacherAttendanceData none = showTable(welcome, R.id.teachAttendance);
        assertEquals("Attendance details for River Side School of Kiran Shah", text(none, R.id.attendanceTitle));
        assertEquals("NO DATA FOUND\n", table(none));
        punch("5001", "9", TODAY.withDayOfMonth(1).atTime(9, 0));
        String month = "Sr.No|Month|Present|Absent\n1|" + TODAY.getMonth() + " ";
        // After a punch on the first of the month, the same button shows this month's row.
        assertTrue(table(showTable(welcome, R.id.teachAttendance)).startsWith(month));

        // A PIC reaches the same row by picking that teacher at school position 3.
        TeacherAttendReportActivity search = tapToOpen(login("PIC1", "pic1pass"), R.id.teachAttendance);
        search.findViewById(R.id.byTeacher).performClick();
        select(search, R.id.school, 3);
        select(search, R.id.spinnerData, teacher(search, "Kiran Shah"));
        assertTrue(table(showTable(search, R.id.submitBtn)).startsWith(month));
    }

    @Test
    public void picByTeacherAndByMonth() {
        // a month of the list that is not this one: July, or August while it is July, of last year
        int position = TODAY.getMonthValue() == 7 ? 8 : 7;
        LocalDateTime month = LocalDate.of(TODAY.getYear() - 1, position, 1).atTime(9, 0);
        punch("PIO2", "7", month);
        punch("PIO2", "7", month.plusDays(1));
        punch("TEA1", "7", month.plusDays(2));
        // This punch is for another school and must not appear in this school's report.
        punch("PIO1", "4", month);
        // a 30-day month of the list that is not this one, and June, which the list gives last year
        int thirty = TODAY.getMonthValue() == 11 ? 9 : 11;
        LocalDateTime thirtyDays = LocalDate.of(TODAY.getYear() - 1, thirty, 1).atTime(9, 0);
        punch("PIO2", "7", thirtyDays);
        punch("PIO2", "7", thirtyDays.plusDays(1));
        punch("TEA1", "7", LocalDate.of(TODAY.getYear() - 1, 6, 1).atTime(9, 0));
        TeacherAttendReportActivity search = tapToOpen(login("PIC1", "pic1pass"), R.id.teachAttendance);
        search.findViewById(R.id.submitBtn).performClick();
        assertEquals("Search by teacher or month.", text(search, R.id.errorMsg));

        search.findViewById(R.id.byTeacher).performClick();
        search.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select school.", text(search, R.id.errorMsg));
        select(search, R.id.school, 2);
        search.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select teacher.", text(search, R.id.errorMsg));
        // The assertion message already names the three entries.
        assertEquals("Select Teacher and the school's two teachers", 3, ((Spinner) search.findViewById(R.id.spinnerData)).getCount());
        select(search, R.id.spinnerData, teacher(search, "Ravi Kumar"));
        ViewTeacherAttendanceData byTeacher = showTable(search, R.id.submitBtn);
        assertEquals("Attendance details for Hill Top School of Ravi Kumar", text(byTeacher, R.id.attendanceTitle));
        assertTrue(table(byTeacher), table(byTeacher).startsWith("Sr.No|Month|Present|Absent\n1|" + month.getMonth() + " "));
        assertTrue(table(byTeacher), table(byTeacher).endsWith("\n2|" + thirtyDays.getMonth() + " " + thirtyDays.getYear() + "|2|28\n"));

        search.findViewById(R.id.byMonth).performClick();
        select(search, R.id.school, 2);
        search.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select month.", text(search, R.id.errorMsg));
        select(search, R.id.spinnerData, position);
        String[] rows = table(showTable(search, R.id.submitBtn)).split("\n");
        // By month, each teacher of the school with punches gets one row. The other school's punch
        // is left out, which gives a header and two rows.
        assertEquals(3, rows.length);
        assertEquals("Sr.No|Teacher Name|Present|Absent", rows[0]);
        assertTrue(rows[1], rows[1].startsWith("1|Ravi Kumar|2|"));
        assertTrue(rows[2], rows[2].startsWith("2|Suresh Nair|1|"));

        select(search, R.id.spinnerData, thirty);
        ViewTeacherAttendanceData byMonth = showTable(search, R.id.submitBtn);
        // The title carries the month's length, 30 here, which the absent count is taken from.
        assertTrue(text(byMonth, R.id.attendanceTitle), text(byMonth, R.id.attendanceTitle).endsWith(". No. of days: 30"));
        assertEquals("Sr.No|Teacher Name|Present|Absent\n1|Ravi Kumar|2|28\n", table(byMonth));
        // Position 6 selects June, and the report must find last year's June punch.
        select(search, R.id.spinnerData, 6);
        assertTrue(table(showTable(search, R.id.submitBtn)).contains("\n1|Suresh Nair|1|"));
    }
}
