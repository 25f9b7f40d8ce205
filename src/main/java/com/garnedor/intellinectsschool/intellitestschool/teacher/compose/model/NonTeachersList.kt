package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A non-teaching employee of the SMS staff picker. */
class NonTeachersList {

    @SerializedName("intellinectId")
    @Expose
    var intellinectId: String? = null

    @SerializedName("fullName")
    @Expose
    var fullName: String? = null
}
