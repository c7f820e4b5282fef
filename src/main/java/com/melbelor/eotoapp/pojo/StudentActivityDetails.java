/*
 * Carries the text details of one activity record as a mutable bean, with one getter and one
 * setter per field. It has no constructor, so callers create it empty and fill it field by field
 * through the setters.
 */
package com.melbelor.eotoapp.pojo;

public class StudentActivityDetails {
    /**
     * Every field starts as an empty string instead of null, so each getter returns empty text
     * until its setter is called.
     */
    private String teachName="";
    private String activity_id="";
    private String activityName="";
    private String activityDate="";
    private String activityDuration="";
    private String activityObj="";
    private String activitydesc="";
    /**
     * schoolId is text here, while SchoolDetails holds the school id as an int, so matching the
     * two needs a conversion.
     */
    private String schoolId="";

    private String guestName="";

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    /**
     * The activity id is text here, while ActivityDetails keeps it as an int.
     */
    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getActivityDuration() {
        return activityDuration;
    }

    public void setActivityDuration(String activityDuration) {
        this.activityDuration = activityDuration;
    }

    public String getActivityObj() {
        return activityObj;
    }

    public void setActivityObj(String activityObj) {
        this.activityObj = activityObj;
    }

    public String getActivitydesc() {
        return activitydesc;
    }

    public void setActivitydesc(String activitydesc) {
        this.activitydesc = activitydesc;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getGuestName() {
        return guestName;
    }

    /**
     * Setters store the argument as given, so passing null replaces the empty default with null.
     */
    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }
}
