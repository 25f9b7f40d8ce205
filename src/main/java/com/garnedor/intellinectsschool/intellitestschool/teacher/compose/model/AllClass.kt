package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Classes of the employee, grouped. Gson fills the fields by reflection, so a missing list stays
 * null despite its non-null type.
 */
class AllClass(
    @field:SerializedName("data")
    @field:Expose
    var data: List<Data>,
) {
    class Data(
        @field:SerializedName("classes")
        @field:Expose
        var classes: List<Classes>,
    )
}
