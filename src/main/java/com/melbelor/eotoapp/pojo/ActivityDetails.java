/*
 * Holds one activity's id, name and session count as a plain mutable value object. The constructor
 * sets all three fields, and each has its own getter and setter.
 */
package com.melbelor.eotoapp.pojo;

public class ActivityDetails {

    private int activtyId;
    private String activityName;
    /**
     * The session count is held as text, so any arithmetic on it needs a parse first.
     */
    private String noOfSessions;

    public ActivityDetails(int activtyId, String activityName, String noOfSessions) {
        this.activtyId = activtyId;
        this.activityName = activityName;
        this.noOfSessions = noOfSessions;
    }

    public int getActivtyId() {
        return activtyId;
    }

    public void setActivtyId(int activtyId) {
        this.activtyId = activtyId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getNoOfSessions() {
        return noOfSessions;
    }

    public void setNoOfSessions(String noOfSessions) {
        this.noOfSessions = noOfSessions;
    }
}
