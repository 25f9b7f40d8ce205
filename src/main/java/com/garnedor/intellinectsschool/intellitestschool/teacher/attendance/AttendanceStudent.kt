package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the attendance student listing: the students of one division with the day's marks.
 */
class AttendanceStudent(
    @field:SerializedName("success")
    @field:Expose
    var success: Boolean,

    @field:SerializedName("data")
    @field:Expose
    var studentList: ArrayList<AttendanceData>?,
)
