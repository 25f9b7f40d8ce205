/*
 * Gson fills these private fields straight from the JSON by reflection, matching the keys named in
 * @SerializedName, so none of the classes needs setters and the getters are the only way out. The
 * reply nests one level: the top holds the success flag and a list of SchoolDetails, each of which
 * holds three lists, one per summary table.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * School profile reply. A Java class because School_profile calls the getters by name from
 * Kotlin. The screen reads only the first schoolDetails entry, and casts its three lists to
 * ArrayList (which Gson produces).
 *
 * MonthDetails holds one month's digital engagement counts; the two attendance rows hold a class
 * group's or class division's students and today's present and absent marks.
 */
public class School_profile_Model {

    /**
     * A primitive boolean: when the key is missing Gson leaves it false, so the reply counts as
     * failed.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Null when the key is absent, while an empty JSON array gives an empty list, so reading the
     * first entry needs both checks.
     */
    @SerializedName("schoolDetails")
    @Expose
    private List<SchoolDetails> schoolDetails;

    public boolean getSuccess() {
        return success;
    }

    public List<SchoolDetails> getSchoolDetails() {
        return schoolDetails;
    }

    public static class SchoolDetails {

        /**
         * Each list below is null, not empty, when its key is missing from the reply.
         */
        @SerializedName("monthDetails")
        @Expose
        private List<MonthDetails> monthDetails;
        @SerializedName("attendanceClassgroupDetails")
        @Expose
        private List<AttendanceClassgroupDetails> attendanceClassgroupDetails;
        @SerializedName("attendanceClassDivisionDetails")
        @Expose
        private List<AttendanceClassDivisionDetails> attendanceClassDivisionDetails;

        public List<MonthDetails> getMonthDetails() {
            return monthDetails;
        }

        public List<AttendanceClassgroupDetails> getAttendanceClassgroupDetails() {
            return attendanceClassgroupDetails;
        }

        public List<AttendanceClassDivisionDetails> getAttendanceClassDivisionDetails() {
            return attendanceClassDivisionDetails;
        }
    }

    public static class MonthDetails {

        @SerializedName("monthname")
        @Expose
        private String monthname;
        @SerializedName("Homework")
        @Expose
        private int Homework;
        @SerializedName("Message")
        @Expose
        private int Message;
        @SerializedName("Circular")
        @Expose
        private int Circular;
        @SerializedName("SMS")
        @Expose
        private int SMS;

        public String getMonthname() {
            return monthname;
        }

        public int getHomework() {
            return Homework;
        }

        public int getMessage() {
            return Message;
        }

        public int getCircular() {
            return Circular;
        }

        public int getSMS() {
            return SMS;
        }
    }

    public static class AttendanceClassgroupDetails {

        @SerializedName("classGroupName")
        @Expose
        private String classGroupName;
        /**
         * Counts are primitive ints: a missing or null value leaves 0, so a row can show 0 that
         * cannot be told from a real zero.
         */
        @SerializedName("students")
        @Expose
        private int students;
        @SerializedName("present")
        @Expose
        private int present;
        @SerializedName("absent")
        @Expose
        private int absent;

        public String getClassGroupName() {
            return classGroupName;
        }

        public int getStudents() {
            return students;
        }

        public int getPresent() {
            return present;
        }

        public int getAbsent() {
            return absent;
        }
    }

    public static class AttendanceClassDivisionDetails {

        /**
         * className is this row's label, where the class-group row uses classGroupName; each
         * adapter reads the matching getter.
         */
        @SerializedName("className")
        @Expose
        private String className;
        @SerializedName("students")
        @Expose
        private int students;
        @SerializedName("present")
        @Expose
        private int present;
        @SerializedName("absent")
        @Expose
        private int absent;

        public String getClassName() {
            return className;
        }

        public int getStudents() {
            return students;
        }

        public int getPresent() {
            return present;
        }

        public int getAbsent() {
            return absent;
        }
    }
}
