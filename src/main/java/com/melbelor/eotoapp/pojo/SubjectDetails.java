package com.melbelor.eotoapp.pojo;

/**
 * Holder pairing a numeric subject id with its name.
 */
public class SubjectDetails {
    private int subjectId;
    private String subjectname;

    public SubjectDetails(int subjectId, String subjectname) {
        this.subjectId = subjectId;
        this.subjectname = subjectname;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectname() {
        return subjectname;
    }
}
