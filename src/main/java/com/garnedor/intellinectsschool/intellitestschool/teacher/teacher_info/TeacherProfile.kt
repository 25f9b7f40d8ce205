package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Employee profile reply. The screen passes empDetails on as a Serializable, which holds because
 * Gson builds JSON arrays as ArrayList.
 */
class TeacherProfile {

    @SerializedName("empDetails")
    @Expose
    var empDetails: List<EmpDetails>? = null
}
