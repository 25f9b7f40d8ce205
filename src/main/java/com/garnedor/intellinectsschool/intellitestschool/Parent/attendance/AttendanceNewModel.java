/*
 * Gson target for the attendance response: a message, a success flag and a data block holding term
 * details and the per-month attendance list that the activity reads.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceNewModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("data")
    @Expose
    public AttendanceNewData data;

    public class AttendanceNewData {

        @SerializedName("intellinectid")
        @Expose
        public String intellinectid;
        @SerializedName("termEndDate")
        @Expose
        public String termEndDate;
        @SerializedName("academicYear")
        @Expose
        public String academicYear;
        @SerializedName("termName")
        @Expose
        public String termName;
        @SerializedName("monthlyAttendance")
        @Expose
        public List<MonthlyAttendance> monthlyAttendance = null;
        @SerializedName("classDivisionId")
        @Expose
        public String classDivisionId;
        @SerializedName("termStartDate")
        @Expose
        public String termStartDate;
        @SerializedName("termId")
        @Expose
        public long termId;

    }
}
