/*
 * Gson fills studentList from the reply; a missing key leaves it null, so callers must check
 * before iterating.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Students of the chosen divisions. */
class StudentMain {

    @SerializedName("studentList")
    @Expose
    var studentList: List<StudentList>? = null
}
