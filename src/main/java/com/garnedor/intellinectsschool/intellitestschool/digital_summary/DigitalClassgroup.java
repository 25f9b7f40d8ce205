/*
 * Read-only Gson model of one class group's daily counts. Gson fills the private fields by
 * reflection, and only getters are offered.
 */
package com.garnedor.intellinectsschool.intellitestschool.digital_summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Counts of one class group for the day. The activity calls the getters by name from Kotlin.
 */
public class DigitalClassgroup {

    /**
     * The group name stays null when its key is absent. The int counts below read as 0 in that
     * case.
     */
    @SerializedName("group_name")
    @Expose
    private String group_name;
    @SerializedName("HMC")
    @Expose
    private int HMC;
    @SerializedName("messages")
    @Expose
    private int messages;
    @SerializedName("circular")
    @Expose
    private int circular;
    @SerializedName("SMS")
    @Expose
    private int SMS;
    @SerializedName("students")
    @Expose
    private int students;

    public String getGroup_name() {
        return group_name;
    }

    public int getHMC() {
        return HMC;
    }

    public int getMessages() {
        return messages;
    }

    public int getCircular() {
        return circular;
    }

    public int getSMS() {
        return SMS;
    }

    public int getStudents() {
        return students;
    }
}
