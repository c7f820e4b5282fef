/*
 * Pairs a school's numeric id with its name in a small mutable value object.
 */
package com.melbelor.eotoapp.pojo;

public class SchoolDetails {
    private int schoolID;
    private String schoolname;

    public SchoolDetails(int schoolID, String schoolname) {
        this.schoolID = schoolID;
        this.schoolname = schoolname;
    }

    public int getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(int schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    @Override
    public String toString() {
        // Only the name goes into the text form, so a school named North with id 7 gives
        // [schoolname=North].
        return "[" +
                "schoolname=" + schoolname +
                ']';
    }
}
