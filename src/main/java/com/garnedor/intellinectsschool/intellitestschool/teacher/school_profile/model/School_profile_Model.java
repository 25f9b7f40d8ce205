package com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * School profile reply. A Java class because School_profile calls the getters by name from
 * Kotlin. The screen reads only the first schoolDetails entry, and casts its three lists to
 * ArrayList (which Gson produces).
 *
 * MonthDetails, AttendanceClassgroupDetails and AttendanceClassDivisionDetails are read only by
 * the summary adapters, which are not in the tree yet, so they hold no fields yet.
 */
public class School_profile_Model {

    @SerializedName("success")
    @Expose
    private boolean success;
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
    }

    public static class AttendanceClassgroupDetails {
    }

    public static class AttendanceClassDivisionDetails {
    }
}
