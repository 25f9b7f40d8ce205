/*
 * Holds one student's attendance record, filled by Gson from JSON keys of the same names, and is
 * Serializable; attendance carries a short status code such as "P" or "A", and rollNo defaults to
 * 0.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AttendanceData :Serializable{
    @SerializedName("intellinectid")
    @Expose
    var intellinectid: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("attendance")
    @Expose
    var attendance: String? = null

    @SerializedName("student_photo")
    @Expose
    var student_photo: String? = null

    @SerializedName("rollNo")
    @Expose
    var rollNo: Long = 0L
}
