/*
 * Mutable holder filled through setters. Only the start date, chapter name and end date have
 * getters; the subject and class names can be set but not read back from this class.
 */
package com.melbelor.eotoapp.pojo;

/**
 * One row of the syllabus execution report: a chapter with its start and end dates.
 */
public class SyllabusHistory_Model {
    private String startDate;
    private String subjectname;
    private String chapterName;
    private String endDate;
    private String className;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
