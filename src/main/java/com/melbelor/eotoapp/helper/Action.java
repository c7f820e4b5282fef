package com.melbelor.eotoapp.helper;

/**
 * This class acts as a helper class for strings.
 * It just consists of different strings used in this project.
 */

public class Action {
    /**
     * Action names are compared by exact string, so they must stay distinct.
     */
    public static final String ACTION_MULTIPLE_PICK = "eotoapp.ACTION_MULTIPLE_PICK";
    public static final String ACTION_PICK = "eotoapp.ACTION_PICK";
}
