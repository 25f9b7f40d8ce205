package com.garnedor.intellinectsschool.intellitestschool.timetable.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One class division of the employee. classDiv is the division id the timetable request sends;
 * classDivisionId is the id the video-room login sends.
 */
class TeachersSubject_Model {

    @SerializedName("classId")
    @Expose
    var classId: String? = null

    @SerializedName("className")
    @Expose
    var className: String? = null

    @SerializedName("classDiv")
    @Expose
    var classDiv: String? = null

    @SerializedName("divisionName")
    @Expose
    var divisionName: String? = null

    @SerializedName("classDivisionId")
    @Expose
    var classDivisionId: String? = null
}
