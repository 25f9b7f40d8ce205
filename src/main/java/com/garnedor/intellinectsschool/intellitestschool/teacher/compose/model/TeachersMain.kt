/*
 * Gson maps the teachers reply onto its fields; success is a nullable Boolean, so a missing flag
 * reads null rather than false.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeachersMain {

    @SerializedName("success")
    @Expose
    var success: Boolean? = null

    @SerializedName("teachersList")
    @Expose
    var teachersList: List<TeachersList>? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}
