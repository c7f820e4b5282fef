package com.melbelor.eotoapp.pojo;

/**
 * Holder for one class of a school: its id, name and number of students.
 */
public class ClassDetails {
    private int classId;
    private String className;
    private int strength;

    public ClassDetails(int classId, String className, int strength) {
        this.classId = classId;
        this.className = className;
        this.strength = strength;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getStrength() {
        return strength;
    }
}
