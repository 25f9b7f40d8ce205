/*
 * SubjectListAdapter_Re shows subjectName in each row and takes subjectId as its id; both stay
 * null when Gson finds no key.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A subject of the homework subject picker. */
class SubjectList {

    @SerializedName("subjectId")
    @Expose
    var subjectId: String? = null

    @SerializedName("subjectName")
    @Expose
    var subjectName: String? = null
}
