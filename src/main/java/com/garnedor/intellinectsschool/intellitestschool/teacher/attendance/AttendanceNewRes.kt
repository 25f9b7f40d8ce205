package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the attendance save and send-SMS calls. message is shown as a toast either way.
 */
class AttendanceNewRes(
    @field:SerializedName("success")
    @field:Expose
    var success: Boolean,

    @field:SerializedName("message")
    @field:Expose
    val message: String,
)
