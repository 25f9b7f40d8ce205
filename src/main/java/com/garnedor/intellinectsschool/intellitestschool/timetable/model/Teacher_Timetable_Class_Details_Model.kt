package com.garnedor.intellinectsschool.intellitestschool.timetable.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Timetable of one class division. The flag is the text "true" under the key "sucess" (sic).
 */
class Teacher_Timetable_Class_Details_Model {

    @SerializedName("sucess")
    @Expose
    var sucess: String? = null

    @SerializedName("timtabarray")
    @Expose
    var timtabarray: List<Time_Table_ArrayModel>? = null
}
