package com.melbelor.eotoapp.pojo;

/**
 * Holder for one chapter of the syllabus of a class and subject.
 */
public class SyllabusDetails {
    private int syllabusId;
    private String className;
    private int subjectId;
    private String chapterName;

    public SyllabusDetails(int syllabusId, String className, int subjectId, String chapterName) {
        this.syllabusId = syllabusId;
        this.className = className;
        this.subjectId = subjectId;
        this.chapterName = chapterName;
    }

    public int getSyllabusId() {
        return syllabusId;
    }

    public String getChapterName() {
        return chapterName;
    }
}
