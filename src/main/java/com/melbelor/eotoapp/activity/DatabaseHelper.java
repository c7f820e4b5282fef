/*
 * Wraps a prebuilt SQLite database shipped in the app's assets. Construction checks whether the
 * database file already exists on the device; if it does not, the file the platform creates is
 * overwritten with the asset's bytes. After that, each public method gets a connection from the
 * helper and runs one insert, update, delete or query against tables such as user_master,
 * teacher_attendance, activity_tracking, exam_result and syllabus_execution. Methods returning a
 * Cursor leave the connection open so the caller can read rows. Insert, update and delete methods,
 * and the methods that build lists, close it before returning. onCreate and onUpgrade are empty,
 * so the asset file alone defines every table.
 */
package com.melbelor.eotoapp.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.melbelor.eotoapp.pojo.ActivityDetails;
import com.melbelor.eotoapp.pojo.ClassDetails;
import com.melbelor.eotoapp.pojo.SchoolDetails;
import com.melbelor.eotoapp.pojo.SubjectDetails;
import com.melbelor.eotoapp.pojo.SyllabusDetails;
import com.melbelor.eotoapp.pojo.TeacherDetails;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * SQLiteOpenHelper subclass whose schema comes entirely from the copied asset, not from DDL run in
 * onCreate.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";


    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "eotoDB.db";
    /**
     * Fixed install location used as the copy target below Android 9 and by openDatabase; it
     * assumes the app's package directory.
     */
    private static final String DATABASE_PATH = "/data/data/com.melbelor.eotoapp/databases/";

    private final Context context;
    // Table Names.
    private final String USER_TABLE = "user_master";
    /**
     * Set only by openDatabase and released in close(); the query and insert methods use their own
     * local connections instead.
     */
    SQLiteDatabase db;

    /**
     * Every new instance runs createDb, so constructing the helper is enough to make sure the
     * asset copy is in place before any query.
     */
    public DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        createDb();
    }

    /**
     * On API 28 and later the connection turns write-ahead logging off each time it opens, so the
     * database runs in rollback-journal mode.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }
    }

    /**
     * getReadableDatabase runs first so the platform creates the databases directory and an empty
     * file at the target path; copyDatabase then overwrites that file's bytes with the asset.
     */
    public void createDb() {
        boolean dbExist = checkDbExist();
        if (!dbExist) {
            this.getReadableDatabase();
            copyDatabase();
        }
    }

    /**
     * Tries a read-only open of the expected path; any exception (missing or unreadable file) is
     * swallowed and leaves checkDB null, which reports false. A successful probe is closed
     * immediately so it holds no connection.
     */
    private boolean checkDbExist() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = context.getDatabasePath(DATABASE_NAME).getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {

        }

        if (checkDB != null) {
            checkDB.close();
            return true;
        }
        return false;
    }

    /**
     * Picks the output path by API level, then streams the asset into it.
     */
    private void copyDatabase() {
        InputStream myInput;
        String outFileName;
        try {
            myInput = context.getAssets().open(DATABASE_NAME);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The nested helper's constructor calls createDb again, but by this point createDb
                // has already made the file, so checkDbExist returns true and no second copy
                // starts.
                DatabaseHelper dbObj = new DatabaseHelper(context);
                SQLiteDatabase db = dbObj.getReadableDatabase();
                // get the full database path (android 9 or later)
                outFileName = db.getPath();
                db.close();
            } else {
                outFileName = DATABASE_PATH + DATABASE_NAME;
            }

            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            // An IOException is only printed, so createDb and the constructor return normally even
            // if the copy did not complete.
            e.printStackTrace();
        }
    }

    /**
     * Opens the fixed path read-write and keeps the handle in db so close() can release it.
     */
    private SQLiteDatabase openDatabase() {
        String dbPath = DATABASE_PATH + DATABASE_NAME;
        db = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.OPEN_READWRITE);
        return db;
    }

    /**
     * Releases the separately opened handle first, then lets SQLiteOpenHelper close its own cached
     * connection.
     */
    @Override
    public void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }
    /**
     * Left empty because the tables already exist in the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * With DATABASE_VERSION at 1 the platform never calls this, so there is no migration path.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {


    }



    /**
     * Returns a Cursor over matching rows, or null if the query throws; the caller checks the row
     * count and closes it. Both arguments are trimmed, and only rows whose Status is 'Active'
     * match. userID is compared without COLLATE NOCASE, so the case must match the stored text,
     * which insertUseDetails stores upper-cased.
     */
    public Cursor checkUserExist(String userId,String passWord)
    {
        Cursor cursor =null;

        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereValue = {userId.trim(),passWord.trim()};


        try {

            String sql = "select * from "+USER_TABLE +" " +
                    "where userID = ? and password = ? and Status = 'Active'";
            cursor = db.rawQuery(sql, whereValue);
        } catch (Exception e) {
            Log.e("checkUserExist","Exception at checkUserExist()"+e.getMessage());
        }

        return cursor;
    }


    /**
     * Stores the user ID upper-cased and marks the row Active; returns the new rowid, or -1 when
     * SQLiteDatabase.insert fails, for example on a constraint conflict.
     */
    public long insertUseDetails(String userId,String passWord,String fullName,String role) {
        long  succ_id =-1;
        System.out.println("insertUseDetails");
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("userID", userId.toUpperCase());
        values.put("password", passWord);
        values.put("fullname", fullName);
        values.put("role", role);
        values.put("Status", "Active");
        // Inserting Row
        succ_id = db.insert(USER_TABLE, null, values);
        db.close(); // Closing database
        return succ_id;

    }


    /**
     * The untrimmed userId is bound, and COLLATE NOCASE makes "t01" match a stored "T01".
     */
    public Cursor getTeacherDetails(String userId) {
        System.out.println("getteacherDetails");
        Cursor cursor = null;

        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereValue = {userId.trim().toUpperCase()};
        try {
            String sql = "select * from user_master where userID = ? COLLATE NOCASE";
            cursor = db.rawQuery(sql, new String[]{userId});
        } catch (Exception e) {
            Log.e("getteacherDetails", "Exception at getteacherDetails()" + e.getMessage());
        }

        return cursor;
    }
    /**
     * Joins each activity to its school through schoolID; the result's columns are schoolname,
     * then activity_name.
     */
    public Cursor getActivityDetails(String activityId) {
        Cursor cursor =null;

        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereValue = {activityId};
        try {

            String sql = "select b.schoolname,a.activity_name from " +
                    "activity_master a ,school_master b  where activityID = ?" +
                    " and b.schoolID = a.schoolID";
            cursor = db.rawQuery(sql, whereValue);
        } catch (Exception e) {
            Log.e("getActivityDetails","Exception at getActivityDetails()"+e.getMessage());
        }

        return cursor;
    }
    /**
     * A null where clause makes delete remove every row of the given table; the method returns the
     * deleted count, or 0 if the delete throws. The connection is closed in finally on both paths.
     */
    public int deleteOldData(String tableName)
    {
        int row = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            row = db.delete(tableName, null, null);
        }
        catch(Exception ex)
        {
            Log.e(TAG, "Exception : "+ex.getMessage());
        }
        finally
        {
            db.close();
        }

        Log.e(TAG, "No of rows deleted in School Table "+row);

        return row;
    }


    /**
     * Address and city are stored as empty strings because only ID and name are supplied.
     */
    public long insertSchoolData(String schoolId,String schoolName) {
        long  succ_id =-1;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("schoolID", schoolId);
        values.put("schoolname", schoolName);
        values.put("address", "");
        values.put("city", "");
        values.put("Status", "Active");

        succ_id = db.insert("school_master", null, values);
        db.close(); // Closing database
        return succ_id;

    }

    /**
     * Same pattern as the other master inserts: the row is marked Active and the rowid or -1 is
     * returned.
     */
    public long insertSubjectData(String subjectId,String subjectName) {
        long  succ_id =-1;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("subjectID", subjectId);
        values.put("subjectname", subjectName);
        values.put("Status", "Active");
        succ_id = db.insert("Subject_master", null, values);
        db.close(); // Closing database
        return succ_id;

    }


    /**
     * strength is a String here; SQLite stores it with the column's type affinity.
     */
    public long insertClassData(String classId,String schoolId,String className,String strength) {
        long  succ_id =-1;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("classID", classId);
        values.put("schoolID", schoolId);
        values.put("classname", className);
        values.put("strength", strength);
        values.put("Status", "Active");
        succ_id = db.insert("Class_master", null, values);
        db.close(); // Closing database
        return succ_id;

    }


    /**
     * Links a user to a school; getSchoolNameData and getTeachNameData join through this table.
     */
    public long insertTeacherSchoolMappingData(String mappingID,String schoolId,String userId) {
        long  succ_id =-1;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("mappingID", mappingID);
        values.put("schoolID", schoolId);
        values.put("userid", userId);
        values.put("Status", "Active");
        succ_id = db.insert("teacher_school_mapping", null, values);
        db.close(); // Closing database
        return succ_id;

    }

    /**
     * execute_count is stored as given and read back as a String by getActivtyNameData.
     */
    public long insertActivityData(String activityID,String schoolId,String activityName,String noOfCount) {
        long  succ_id =-1;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("activityID", activityID);
        values.put("schoolID", schoolId);
        values.put("activity_name", activityName);
        values.put("execute_count", noOfCount);
        values.put("Status", "Active");
        succ_id = db.insert("activity_master", null, values);
        db.close(); // Closing database
        return succ_id;

    }

    /**
     * The key "status" is lower-case while the other inserts use "Status"; SQLite column names are
     * case-insensitive, so both reach the same column.
     */
    public long insertTeachSubjMappingData(String mappingID,String userId,String classId,String subjectId) {
        long  succ_id =-1;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("mappingID", mappingID);
        values.put("userid", userId);
        values.put("classID", classId);
        values.put("subjectid", subjectId);
        values.put("status", "Active");
        succ_id = db.insert("teacher_subject_mapping", null, values);
        db.close(); // Closing database
        return succ_id;

    }


    /**
     * Creates a punch-in row. Timestamp and date come from the device clock in the default time
     * zone, and the punch-out fields stay empty until updateSchoolOutTime fills them using the
     * row's srno.
     */
    public long insertSchoolInOutTime(String teach_id,String lat,int schoolID) {
        long  succ_id =-1;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String punchInTime = sdf.format(new Date());

        // attendance_date is kept as yyyy-MM-dd text so getAttendanceDetails and the
        // strftime-based counts can match it.
        SimpleDateFormat sdfAttDate = new SimpleDateFormat("yyyy-MM-dd");
        String attendance_date = sdfAttDate.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("schoolID", schoolID);
        values.put("teach_id", teach_id);
        values.put("punchInTime", punchInTime);
        values.put("attendance_date", attendance_date);
        values.put("inLocation", lat);
        System.out.println("lat DB : "+lat);
        succ_id = db.insert("teacher_attendance", null, values);
        db.close(); // Closing database
        return succ_id;

    }

    /**
     * Fills punch-out time and location on the row identified by srno; the result is the number of
     * rows updated, so 0 means no row had that srno.
     */
    public long updateSchoolOutTime(int srno,String lat) {
        long  succ_id =-1;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String punchOutTime = sdf.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("punchOutTime", punchOutTime);
        values.put("outLocation", lat);
        String whereClause = "srno=?";
        String[] whereArgs = new String[]{Integer.toString(srno)};
        succ_id = db.update("teacher_attendance", values, whereClause, whereArgs);
        db.close(); // Closing database
        return succ_id;

    }

    /**
     * date must be yyyy-MM-dd text to equal the stored attendance_date; teach_id matches
     * case-insensitively.
     */
    public Cursor getAttendanceDetails(String teachId,String date) {

        Cursor cursor =null;

        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereValue = {teachId,date};

        try {
            String sql = "select * from teacher_attendance where teach_id = ? COLLATE NOCASE and attendance_date = ?";
            cursor = db.rawQuery(sql, whereValue);
        } catch (Exception e) {
            Log.e("getAttendanceDate","Exception at getAttendanceDate()"+e.getMessage());
        }

        return cursor;
    }


    /**
     * Records one class's head count for today; present_count is stored from a String while
     * strength comes from an int.
     */
    public long insertStudentAttend(String teachId,String className,String subject,int strength,String noOPresent,String schoolID) {
        long  succ_id =-1;

        SimpleDateFormat sdfAttDate = new SimpleDateFormat("yyyy-MM-dd");
        String attendance_date = sdfAttDate.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("standard", className);
        values.put("subject_name", subject);
        values.put("present_count", noOPresent);
        values.put("strength", strength);
        values.put("teach_id", teachId);
        values.put("attendance_date", attendance_date);
        values.put("schoolID", schoolID);

        // Inserting Row
        succ_id = db.insert("student_attendance", null, values);
        db.close(); // Closing database
        return succ_id;

    }

    /**
     * objective, decription and conductedBy are trimmed, so they must be non-null. activity_date
     * is stored as passed, and it must be in a form SQLite's date functions parse (such as
     * yyyy-MM-dd) for the range query in getActivityDetails to find it.
     */
    public long insertStudentActivity(String trackingId,String activityId,String activityDate,int duration,String objective,String decription,String uploadedBy,String schoolId,String conductedBy) {
        long  succ_id =-1;

        // Upload dates in this table use dd-MM-yyyy, unlike the yyyy-MM-dd used for attendance and
        // exam dates.
        SimpleDateFormat sdfAttDate = new SimpleDateFormat("dd-MM-yyyy");
        String dateOfUpload = sdfAttDate.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("trackingID", trackingId);
        values.put("activityID", activityId);
        values.put("activity_date", activityDate);
        values.put("duration", duration);
        values.put("objective", objective.trim());
        values.put("decription", decription.trim());
        values.put("uploaded_by", uploadedBy);
        values.put("date_of_upload", dateOfUpload);
        values.put("schoolID", schoolId);
        values.put("conductedBy", conductedBy.trim());
        System.out.println("lat DB : "+trackingId);
        succ_id = db.insert("activity_tracking", null, values);
        db.close(); // Closing database
        System.out.println("insertStudentActivity succ_id : "+succ_id);
        return succ_id;

    }

    /**
     * Adds one image path per call for an activity, so several photos give several rows with the
     * same activity_id.
     */
    public long insertPhotoDetails(String activity_ID,String filePath) {
        long  succ_id =-1;

        SimpleDateFormat sdfAttDate = new SimpleDateFormat("dd-MM-yyyy");
        String dateOfUpload = sdfAttDate.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("activity_id", activity_ID);
        values.put("filepath", filePath);
        values.put("date_of_upload", dateOfUpload);

        succ_id = db.insert("activity_images", null, values);
        db.close(); // Closing database
        return succ_id;

    }

    /**
     * Rows are matched on date, subject_name, standard and schoolID, bound in that order.
     */
    public Cursor getStudAttendanceDetails(String teachId,String date,String subject,String className,String schoolID) {
        Cursor cursor =null;

        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereValue = {date,subject,className,schoolID};
        try {
            String sql = "select * from student_attendance where attendance_date = ? and subject_name = ? and standard = ? and schoolID = ? ";
            cursor = db.rawQuery(sql, whereValue);
        } catch (Exception e) {
            Log.e("getStudAttendanceDetails","Exception at getStudAttendanceDetails()"+e.getMessage());
        }

        return cursor;
    }


    /**
     * Builds a per-month present count for the current year (SQLite's 'now'). The role decides
     * which of four queries runs and what is bound. In every variant the CASE turns a zero count
     * into NULL.
     */
    public Cursor getTeachAttendanceCount(String teacherId,String schoolId,String role) {
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String[] selectQuery = {teacherId};
        try {
           // Default for roles other than PIO and PIC: no placeholders and no GROUP BY, so with
           // null args the aggregate yields a single row over all teachers and schools.
           String Query = "SELECT c.schoolname,b.fullname,a.teach_id , strftime('%m', a.punchInTime) as valMonth , ( case when count(a.punchInTime) > 0 " +
                   "then count(a.punchInTime) end) as presentCnt" +
                   " FROM teacher_attendance a, user_master b,school_master c WHERE strftime('%Y', a.punchInTime)=strftime('%Y',date('now')) and b.userID = a.teach_id and c.schoolID = a.schoolID ";
            String[] queryArgs = null;

            // role is trimmed and compared ignoring case, so " pio" selects this branch.
            if(role.trim().equalsIgnoreCase("PIO"))
            {
                // One teacher at one school, giving one row per month that has punch-ins.
                Query = "SELECT c.schoolname,b.fullname,a.teach_id , strftime('%m', a.punchInTime) as valMonth , ( case when count(a.punchInTime) > 0 " +
                        "then count(a.punchInTime) end) as presentCnt" +
                        " FROM teacher_attendance a, user_master b,school_master c " +
                        "WHERE strftime('%Y', a.punchInTime)=strftime('%Y',date('now')) and b.userID = a.teach_id and c.schoolID = a.schoolID and  teach_id = ?  COLLATE NOCASE and a.schoolID = ? " +
                        "GROUP BY valMonth,teach_id,a.schoolID ";
                queryArgs = new String[]{teacherId, schoolId};
            }
            else if(role.trim().equalsIgnoreCase("PIC"))
            {
                // a purely numeric id is treated as a month filter
                if(teacherId.matches("[0-9]+"))
                {
                    // strftime('%m') yields two digits, so the bound teacherId must be
                    // zero-padded: "03" matches March rows, but "3" matches none.
                    Query = "SELECT c.schoolname,b.fullname,a.teach_id , strftime('%m', a.punchInTime) as valMonth , ( case when count(a.punchInTime) > 0 " +
                            "then count(a.punchInTime) end) as presentCnt" +
                            " FROM teacher_attendance a, user_master b,school_master c " +
                            "WHERE strftime('%Y', a.punchInTime)=strftime('%Y',date('now')) and b.userID = a.teach_id and c.schoolID = a.schoolID and strftime('%m', punchInTime)=? " +
                            "and a.schoolID = ?  GROUP BY valMonth,teach_id ";
                }
                else
                {
                    // Same filter as the PIO query, grouped by month and teacher.
                    Query = "SELECT c.schoolname,b.fullname,a.teach_id , strftime('%m', a.punchInTime) as valMonth , ( case when count(a.punchInTime) > 0 " +
                            "then count(a.punchInTime) end) as presentCnt" +
                            " FROM teacher_attendance a, user_master b,school_master c " +
                            "WHERE strftime('%Y', a.punchInTime)=strftime('%Y',date('now')) and b.userID = a.teach_id and c.schoolID = a.schoolID and  teach_id = ?  COLLATE NOCASE " +
                            "and a.schoolID = ? GROUP BY valMonth,teach_id";
                }
                // Both PIC variants bind the same two values in the same order; in the numeric
                // case the first is compared with the month.
                queryArgs = new String[]{teacherId, schoolId};

            }

            // queryArgs stays null only for the default query, which has no placeholders to fill.
            cursor = db.rawQuery(Query, queryArgs);
        } catch (Exception e) {
            Log.e("getTeachAttendanceCount","Exception at getTeachAttendanceCount()"+e.getMessage());
        }

        return cursor;
    }



    /**
     * Returns activities whose activity_date falls between fromDate and toDate inclusive. Both
     * bounds must be yyyy-MM-dd, because BETWEEN compares them as text with strftime('%Y-%m-%d',
     * ...). The result is newest first, with activity_date reformatted to dd-MM-yyyy.
     */
    public Cursor getActivityDetails(String fromDate,String toDate) {
        Cursor cursor =null;

        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereValue = {fromDate,toDate};

        try {
            String sql = "SELECT b.schoolname,a.conductedBy,a.uploaded_by,c.activity_name,a.trackingID,a.duration, " +
                    "strftime('%d-%m-%Y', a.activity_date) as activity_date," +
                    "a.objective, a.decription,a.uploaded_by FROM activity_tracking a , school_master b, activity_master c " +
                    " WHERE strftime('%Y-%m-%d', activity_date) BETWEEN ? AND ? and b.schoolID = a.schoolID and c.activityID = a.activityID " +
                    " order by a.activity_date desc";
            cursor = db.rawQuery(sql, whereValue);
            System.out.println("sql : "+sql);
        } catch (Exception e) {
            Log.e("getActivityDetails","Exception at getActivityDetails()"+e.getMessage());
        }

        return cursor;
    }

    /**
     * Counts this teacher's attendance rows in the current calendar month of the current year as
     * SQLite's 'now' reports it (UTC). count always yields exactly one row, with 0 when none
     * match.
     */
    public Cursor getAttendanceCount(String teacherId) {
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String[] selectQuery = {teacherId};
        try {
            String Query = "SELECT count(srno) as presentCnt " +
                    " FROM teacher_attendance WHERE strftime('%Y',attendance_date) = strftime('%Y',date('now')) " +
                    "AND  strftime('%m',attendance_date) = strftime('%m',date('now')) and teach_id = ? COLLATE NOCASE ";

            cursor = db.rawQuery(Query, selectQuery);
        } catch (Exception e) {
            Log.e("getAttendanceCount","Exception at getAttendanceCount()"+e.getMessage());
        }

        return cursor;
    }
    /**
     * The year still comes from 'now' while the month comes from the bound date. A string date()
     * cannot parse yields NULL, so nothing matches and the count is 0.
     */
    public Cursor getTilDateCount(String teacherId,String date) {
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            String Query = "SELECT count(srno) as presentCnt " +
                    " FROM teacher_attendance WHERE strftime('%Y',attendance_date) = strftime('%Y',date('now')) " +
                    "AND  strftime('%m',attendance_date) = strftime('%m',date(?)) and teach_id = ?  COLLATE NOCASE";
            // Argument order follows the placeholders: date first, then teacher ID.
            cursor = db.rawQuery(Query, new String[]{date, teacherId});
        } catch (Exception e) {
            Log.e("getTilDateCount","Exception at getTilDateCount()"+e.getMessage());
        }

        return cursor;
    }
    /**
     * Exact match on test type, class and school, bound in that order.
     */
    public Cursor getExamResult(String testType,String className,String scgoolId)
    {
        Cursor cursor =null;

        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereValue = {testType,className,scgoolId};
        try {

            String sql = "select * from " +
                    "exam_result where test_type = ? and class_id = ? " +
                    "and schoolID = ? ";
            cursor = db.rawQuery(sql, whereValue);
            System.out.println("sql : "+sql);
        } catch (Exception e) {
            Log.e("getExamResult","Exception at getExamResult()"+e.getMessage());
        }

        return cursor;
    }

    /**
     * date_of_entry is yyyy-MM-dd text, so ordering it as a string in getExamResultDetails is also
     * chronological order.
     */
    public long insertExamResult(String uploadedBy,String testType,String classId,int passCount,String schoolId) {
        long  succ_id =-1;

        SimpleDateFormat sdfAttDate = new SimpleDateFormat("yyyy-MM-dd");
        String dateOfEntry = sdfAttDate.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("schoolID", schoolId);
        values.put("class_id", classId);
        values.put("test_type", testType);
        values.put("pass_count", passCount);
        values.put("uploaded_by", uploadedBy);
        values.put("date_of_entry", dateOfEntry);


        // Inserting Row
        succ_id = db.insert("exam_result", null, values);
        db.close(); // Closing database
        return succ_id;

    }

    /**
     * position "0" adds a test_type filter and "1" a class_id filter, both using classAndTest. Any
     * other value returns every result for the school. Each filter appends its placeholder and its
     * argument together, so the two stay aligned.
     */
    public Cursor getExamResultDetails(String position,String classAndTest,String schoolID){

        System.out.println("position == "+position);
        Cursor cursor =null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = "select a.*,b.schoolname from exam_result a , school_master b where a.schoolID = ?   ";
            ArrayList<String> sqlArgs = new ArrayList<String>();
            sqlArgs.add(schoolID);

            if(position.equals("0"))
            {
                sql = sql + " and a.test_type = ? ";
                sqlArgs.add(classAndTest);
            }
            else if(position.equals("1"))
            {
                sql = sql + " and a.class_id = ? ";
                sqlArgs.add(classAndTest);
            }

            sql = sql + " and b.schoolID = a.schoolID order by a.date_of_entry desc";

            cursor = db.rawQuery(sql, sqlArgs.toArray(new String[0]));
        } catch (Exception e) {
            Log.e("getExamResultDetails","Exception at getExamResultDetails()"+e.getMessage());
        }

        return cursor;
    }

    /**
     * Role "Teacher" lists every school. Role "PM" lists only schools that have both a teacher
     * mapping and a class, excluding schoolid 18. DISTINCT removes duplicates that the joins
     * multiply.
     */
    public synchronized ArrayList<SchoolDetails> getSchoolNameData(String userId,String role) {
        System.out.println("getSchoolNameData");
        System.out.println("Role : "+role);
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<SchoolDetails> schoolList = new ArrayList<SchoolDetails>();
        Cursor cursor;
        try
        {
            String sql = "";
            if(role.equalsIgnoreCase("Teacher"))
            {
                sql = "select distinct a.schoolname,a.schoolID from school_master a";
            }
            else if(role.equalsIgnoreCase("PM"))
            {
                sql = "select distinct a.schoolname,a.schoolID from school_master a , " +
                        "teacher_school_mapping b , class_master c where a.schoolid != 18 and b.schoolid = c.schoolid and " +
                        "a.schoolid = b.schoolid";
            }

            cursor = db.rawQuery(sql, null);
            System.out.println("SQL getSchoolNameData : "+sql);
            // With an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // is skipped and an empty list comes back.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                // Column 1 is the numeric schoolID and column 0 the name, matching the SELECT
                // order.
                schoolList.add(new SchoolDetails(cursor.getInt(1),cursor.getString(0)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e("Teacher","Exception at getSchoolNameData()"+e.getMessage());
        }
        finally {
            // Closing here releases the helper's shared connection; the next getWritableDatabase
            // call reopens it.
            if (db!= null)
            {
                db.close();
            }
        }

        return schoolList;
    }

    /**
     * Teachers mapped to the given school; the user-ID join ignores case, and DISTINCT drops
     * duplicate name, ID and role rows.
     */
    public synchronized ArrayList<TeacherDetails> getTeachNameData(String schoolID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<TeacherDetails> teacherList = new ArrayList<TeacherDetails>();
        Cursor cursor;
        try
        {
            String sql = "select distinct a.fullname,a.userid,a.role from user_master a , school_master b ," +
                    "teacher_school_mapping c where c.schoolId = ? and b.schoolid = c.schoolId and a.userid = c.userid COLLATE NOCASE";
            cursor = db.rawQuery(sql, new String[]{schoolID});
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {

                // Passes userid, fullname and role (columns 1, 0, 2) in that order.
                teacherList.add(new TeacherDetails(cursor.getString(1),cursor.getString(0),cursor.getString(2)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e("Teacher","Exception at getTeachNameData()"+e.getMessage());
        }
        finally {
            if (db!= null)
            {
                db.close();
            }
        }

        return teacherList;
    }

    /**
     * Classes of one school, each read as numeric classID, name and numeric strength.
     */
    public synchronized ArrayList<ClassDetails> getClassNameData(String schoolId) {
        System.out.println("getClassNameData");
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ClassDetails> getClassName = new ArrayList<ClassDetails>();
        Cursor cursor;
        try
        {
            String sql = "select distinct classname, classID,strength from Class_master where schoolID = ? ";
            cursor = db.rawQuery(sql, new String[]{schoolId});
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {

                getClassName.add(new ClassDetails(cursor.getInt(1),cursor.getString(0),cursor.getInt(2)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e("Teacher","Exception at getClassNameData()"+e.getMessage());
        }
        finally {
            if (db!= null)
            {
                db.close();
            }
        }

        return getClassName;
    }


    /**
     * Returns a Cursor whose columns are classname, then strength; the caller reads and closes it.
     */
    public Cursor getClassDetails(String classId) {
        Cursor cursor =null;

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            String sql = "select classname,strength from Class_master where classId = ?";
            cursor = db.rawQuery(sql, new String[]{classId});
        } catch (Exception e) {
            Log.e("getClassDetails","Exception at getClassDetails()"+e.getMessage());
        }

        return cursor;
    }
    /**
     * Subjects mapped to this user for this class at this school; both user-ID comparisons ignore
     * case. Arguments are bound in placeholder order: class, school, user.
     */
    public synchronized ArrayList<SubjectDetails> getSubjectNameData(String classID,String schoolID,String userID) {
        System.out.println("getSubjectNameData");
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<SubjectDetails> getSubjectDetails = new ArrayList<SubjectDetails>();
        Cursor cursor;
        try
        {
            String sql = "select distinct e.subjectname,e.subjectID from school_master a, user_master b , class_master c , " +
                    "teacher_subject_mapping d , Subject_master e where d.classID = c.classID and " +
                    " a.schoolID = c.schoolID and e.subjectID = d.subjectID and " +
                    " d.classID = ?  and a.schoolID = ? and b.userID = d.userid COLLATE NOCASE and b.userID = ? COLLATE NOCASE";

            cursor = db.rawQuery(sql, new String[]{classID, schoolID, userID});
            System.out.println("SQL getSubjectNameData : "+sql);
            cursor.moveToFirst();
            Log.e("EOTO","Count is "+cursor.getCount());
            while (!cursor.isAfterLast())
            {

                getSubjectDetails.add(new SubjectDetails(cursor.getInt(1),cursor.getString(0)));
                System.out.println("ID : "+cursor.getString(1));
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e("Teacher","Exception at getSubjectNameData()"+e.getMessage());
        }
        finally {
            if (db!= null)
            {
                db.close();
            }
        }

        return getSubjectDetails;
    }

   /**
    * Reads activityId as an int and execute_count as a String.
    */
   public synchronized ArrayList<ActivityDetails> getActivtyNameData(String schoolID) {
       System.out.println("getActivtyNameData");
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<ActivityDetails> getActivityDetails = new ArrayList<ActivityDetails>();
        Cursor cursor;
        try
        {
            String sql = "select activityId, activity_name,execute_count from activity_master where schoolID = ? ";
            cursor = db.rawQuery(sql, new String[]{schoolID});
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {

                getActivityDetails.add(new ActivityDetails(cursor.getInt(0),cursor.getString(1),cursor.getString(2) ));
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e("Activity","Exception at getActivtyNameData()"+e.getMessage());
        }
        finally {
            if (db!= null)
            {
                db.close();
            }
        }

        return getActivityDetails;
    }

    /**
     * Logs a user action with the current timestamp; latitude and longitude are stored as the text
     * passed in.
     */
    public long insertLoginTracking(String lat,String lng,String userId,String actionType) {
        long  succ_id =-1;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String actionDateTime = sdf.format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("actionType", actionType);
        values.put("action_datetime", actionDateTime);
        values.put("latitude", lat);
        values.put("longitude", lng);

        succ_id = db.insert("login_tracking_table", null, values);
        db.close(); // Closing database
        return succ_id;

    }


    /**
     * dateOfEntry records when the row was written, with seconds, separate from the caller's start
     * and end dates.
     */
    public long insertSyllabusExecutionData(String syllabusId,String schoolId,String startDate,String endDate,String executedBy) {
        long  succ_id =-1;
        System.out.println("executedBy : "+executedBy);
        SQLiteDatabase db = this.getWritableDatabase();

        SimpleDateFormat sdfAttDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateOfEntry = sdfAttDate.format(new Date());

        ContentValues values = new ContentValues();
        values.put("syllabusId", syllabusId);
        values.put("schoolId", schoolId);
        values.put("startDate", startDate);
        values.put("endDate", endDate);
        values.put("executedBy", executedBy);
        values.put("dateOfEntry", dateOfEntry);

        succ_id = db.insert("syllabus_execution", null, values);
        System.out.println("syllabus_execution succ_id : "+succ_id);
        db.close(); // Closing database
        return succ_id;

    }


    /**
     * className is trimmed and matched ignoring case; joining subject_master keeps only chapters
     * whose subject exists there.
     */
    public synchronized ArrayList<SyllabusDetails> getChapterNameData(String className,String subjectID) {
        System.out.println("getChapterNameData");
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<SyllabusDetails> getSyllabusDetails = new ArrayList<SyllabusDetails>();
        Cursor cursor;
        try
        {
            String sql = "select a.syllabusId,a.className,a.subjectId ,a.chapterName from syllabus_master a , subject_master b where " +
                    "a.className = ? COLLATE NOCASE  and a.subjectId = ? and b.subjectId = a.subjectId";

            cursor = db.rawQuery(sql, new String[]{className.trim(), subjectID});
            System.out.println("SQL getChapterNameData : "+sql);
            cursor.moveToFirst();
            Log.e("EOTO","Count is "+cursor.getCount());
            while (!cursor.isAfterLast())
            {

                getSyllabusDetails.add(new SyllabusDetails(cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getString(3)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e("Teacher","Exception at getChapterNameData()"+e.getMessage());
        }
        finally {
            if (db!= null)
            {
                db.close();
            }
        }

        return getSyllabusDetails;
    }

    /**
     * The signature takes syllabusId first, but the placeholders expect schoolId first, so the
     * array is built in the query's order.
     */
    public Cursor getSyllabusExecDetails(String syllabusId,String schoolId) {
        System.out.println("getSyllabusExecDetails");
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            String Query = "select * from syllabus_execution where schoolId = ? " +
                    "and syllabusId = ? ";
            cursor = db.rawQuery(Query, new String[]{schoolId, syllabusId});
            System.out.println("cursor count : "+cursor.getCount());
            System.out.println("SQL getSyllabusExecDetails : "+Query);
        } catch (Exception e) {
            Log.e("getSyllabusExecDetails","Exception at getSyllabusExecDetails()"+e.getMessage());
        }

        return cursor;
    }

    /**
     * Updates endDate on every row for this syllabus and school pair and returns how many rows
     * changed.
     */
    public long updateSyllabusExec(String endDate,String syllabusId,String schoolId) {
        long  succ_id =-1;

        System.out.println("syllabusId : "+syllabusId);
        System.out.println("schoolId : "+schoolId);
        System.out.println("endDate : "+endDate);
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("endDate", endDate);
        String whereClause = "syllabusId=? and schoolId=?";
        String[] whereArgs = new String[]{syllabusId,schoolId};
        succ_id = db.update("syllabus_execution", values, whereClause, whereArgs);
        db.close(); // Closing database
        System.out.println("updateSyllabusExec succ_id update : "+succ_id);
        return succ_id;

    }

    /**
     * Adds one chapter row marked Active; getChapterNameData reads these by class name and
     * subject.
     */
    public long insertSyllabusMaster(String syllabusId,String className,String subjectId,String chapterName) {
        long  succ_id =-1;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("syllabusId", syllabusId);
        values.put("className", className);
        values.put("subjectId", subjectId);
        values.put("chapterName", chapterName);
        values.put("status", "Active");
        succ_id = db.insert("syllabus_master", null, values);
        db.close(); // Closing database
        return succ_id;

    }


}
