package com.melbelor.eotoapp.pojo;

/**
 * Holder for one user of the portal: login id, full name and role.
 */
public class TeacherDetails {
    private String userId;
    private String fullName;
    private String role;

    public TeacherDetails(String userId, String fullName, String role) {
        this.userId = userId;
        this.fullName = fullName;
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }
}
