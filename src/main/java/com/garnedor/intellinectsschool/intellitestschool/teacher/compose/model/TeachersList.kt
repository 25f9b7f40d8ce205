package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeachersList {

    @SerializedName("fullName")
    @Expose
    var fullName: String? = null

    /**
     * A String: it is passed on as the "employeeId" extra and read back with getStringExtra.
     */
    @SerializedName("intellinectId")
    @Expose
    var intellinectId: String? = null
}
