/*
 * Holds one month of attendance: the month number and year set by the caller, and the list of
 * DailyDetails days. The setter stores the caller's ArrayList itself, so the caller and this
 * object share one list.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.attendance;

import java.util.ArrayList;

/** One month of the attendance calendar: its number (1-12), year and per-day statuses. */
public class DailyMain {
    private int month;
    private int year;
    private ArrayList<DailyDetails> mArrDailyDetails;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public ArrayList<DailyDetails> getMArrDailyDetails() {
        return mArrDailyDetails;
    }

    public void setMArrDailyDetails(ArrayList<DailyDetails> mArrDailyDetails) {
        this.mArrDailyDetails = mArrDailyDetails;
    }
}
