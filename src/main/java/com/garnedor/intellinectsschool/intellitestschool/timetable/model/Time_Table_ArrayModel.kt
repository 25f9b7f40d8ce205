package com.garnedor.intellinectsschool.intellitestschool.timetable.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One day entry of the timetable. dayname is the full weekday name and is matched against the
 * device's own "EEEE" format; each day list holds that day's periods in order.
 */
class Time_Table_ArrayModel {

    @SerializedName("dayname")
    @Expose
    var dayname: String? = null

    @SerializedName("monday")
    @Expose
    var monday: List<Monday>? = null

    @SerializedName("tuesday")
    @Expose
    var tuesday: List<Tuesday>? = null

    @SerializedName("wednesday")
    @Expose
    var wednesday: List<Wednesday>? = null

    @SerializedName("thursday")
    @Expose
    var thursday: List<Thursday>? = null

    @SerializedName("friday")
    @Expose
    var friday: List<Friday>? = null

    @SerializedName("saturday")
    @Expose
    var saturday: List<Saturday>? = null

    /** One period of a day. Monday's start times also head the rows of the weekly table. */
    open class Period {
        @SerializedName("startTime")
        @Expose
        var startTime: String? = null

        @SerializedName("subjectName")
        @Expose
        var subjectName: String? = null
    }

    class Monday : Period()
    class Tuesday : Period()
    class Wednesday : Period()
    class Thursday : Period()
    class Friday : Period()
    class Saturday : Period()
}
