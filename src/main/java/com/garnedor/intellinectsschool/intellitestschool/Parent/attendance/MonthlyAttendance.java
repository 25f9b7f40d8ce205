/*
 * Gson target for one month of attendance: a total for each status plus a list of per-day entries.
 * month and year arrive as strings that the activity parses with Integer.parseInt. The totals are
 * longs that it narrows to int for the legend grid.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class MonthlyAttendance {

    @SerializedName("totalHalfDays")
    @Expose
    public long totalHalfDays;
    @SerializedName("totalExtraCurricularDays")
    @Expose
    public long totalExtraCurricularDays;
    @SerializedName("monthName")
    @Expose
    public String monthName;
    @SerializedName("totalHoliday")
    @Expose
    public long totalHoliday;
    @SerializedName("year")
    @Expose
    public String year;
    @SerializedName("totalWeeklyoff")
    @Expose
    public long totalWeeklyoff;
    @SerializedName("month")
    @Expose
    public String month;
    @SerializedName("totalAbsentDays")
    @Expose
    public long totalAbsentDays;
    @SerializedName("totalOtherDays")
    @Expose
    public long totalOtherDays;
    @SerializedName("totalPresentDays")
    @Expose
    public long totalPresentDays;
    @SerializedName("totalSickLeaves")
    @Expose
    public long totalSickLeaves;
    /**
     * Each entry pairs a date in yyyy-MM-dd form with a status code such as p, a or hd, which the
     * activity reformats and turns into calendar colours.
     */
    @SerializedName("dateAttendanceDetails")
    @Expose
    public List<DateAttendanceDetail> dateAttendanceDetails = null;

    public class DateAttendanceDetail {

        @SerializedName("is_date")
        @Expose
        public String isDate;
        @SerializedName("is_attendance")
        @Expose
        public String isAttendance;
    }
}
