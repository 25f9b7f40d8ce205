package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Divisions of the chosen classes, grouped. Gson fills the fields by reflection, so a missing list
 * stays null despite its non-null type.
 */
class DivisionByClassList(
    @field:SerializedName("data")
    @field:Expose
    var data: List<Data>,
) {
    class Data(
        @field:SerializedName("divison")
        @field:Expose
        var divison: List<DivisionList>,
    )
}
