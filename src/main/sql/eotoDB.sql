-- Schema of the local database eotoDB.db: the tables and columns DatabaseHelper reads and writes.
-- The build turns it into the asset that DatabaseHelper copies on first start.
CREATE TABLE user_master (userID TEXT, password TEXT, fullname TEXT, role TEXT, Status TEXT);
CREATE TABLE school_master (schoolID INTEGER, schoolname TEXT, address TEXT, city TEXT, Status TEXT);
CREATE TABLE Subject_master (subjectID INTEGER, subjectname TEXT, Status TEXT);
CREATE TABLE Class_master (classID INTEGER, schoolID INTEGER, classname TEXT, strength INTEGER, Status TEXT);
CREATE TABLE teacher_school_mapping (mappingID INTEGER, schoolID INTEGER, userid TEXT, Status TEXT);
CREATE TABLE teacher_subject_mapping (mappingID INTEGER, userid TEXT, classID INTEGER, subjectid INTEGER, status TEXT);
CREATE TABLE activity_master (activityID INTEGER, schoolID INTEGER, activity_name TEXT, execute_count TEXT, Status TEXT);
CREATE TABLE teacher_attendance (srno INTEGER PRIMARY KEY AUTOINCREMENT, schoolID INTEGER, teach_id TEXT,
    punchInTime TEXT, punchOutTime TEXT, attendance_date TEXT, inLocation TEXT, outLocation TEXT);
CREATE TABLE student_attendance (standard TEXT, subject_name TEXT, present_count TEXT, strength INTEGER,
    teach_id TEXT, attendance_date TEXT, schoolID TEXT);
CREATE TABLE activity_tracking (trackingID TEXT, activityID TEXT, activity_date TEXT, duration INTEGER, objective TEXT,
    decription TEXT, uploaded_by TEXT, date_of_upload TEXT, schoolID TEXT, conductedBy TEXT);
CREATE TABLE activity_images (activity_id TEXT, filepath TEXT, date_of_upload TEXT);
CREATE TABLE exam_result (schoolID TEXT, class_id TEXT, test_type TEXT, pass_count INTEGER, uploaded_by TEXT,
    date_of_entry TEXT);
CREATE TABLE login_tracking_table (userID TEXT, actionType TEXT, action_datetime TEXT, latitude TEXT, longitude TEXT);
CREATE TABLE syllabus_execution (syllabusId TEXT, schoolId TEXT, startDate TEXT, endDate TEXT, executedBy TEXT,
    dateOfEntry TEXT);
CREATE TABLE syllabus_master (syllabusId INTEGER, className TEXT, subjectId INTEGER, chapterName TEXT, status TEXT);
