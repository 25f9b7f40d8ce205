/*
 * StudentListAdapter_Re shows studentName as each row's text and takes intellinectId as the row's
 * id; Gson leaves either null when absent.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A student of the student picker. */
class StudentList {

    @SerializedName("intellinectId")
    @Expose
    var intellinectId: String? = null

    @SerializedName("studentName")
    @Expose
    var studentName: String? = null
}
