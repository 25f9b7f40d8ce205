/*
 * Gson fills nonTeachersList from the reply's JSON array; it stays null, not empty, when the key
 * is absent.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Non-teaching staff of the school. */
class NonTeachersMain {

    @SerializedName("nonTeachersList")
    @Expose
    var nonTeachersList: List<NonTeachersList>? = null
}
