/*
 * Gson model of one division in the class-group response, with every field a nullable string. The
 * adapter displays className and classAliase and forwards the ids to the next screen.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Divison {

    @SerializedName("classAliase")
    @Expose
    var classAliase: String? = null

    @SerializedName("classDivisionId")
    @Expose
    var classDivisionId: String? = null

    @SerializedName("classGroupId")
    @Expose
    var classGroupId: String? = null

    @SerializedName("classGroupName")
    @Expose
    var classGroupName: String? = null

    @SerializedName("classId")
    @Expose
    var classId: String? = null

    @SerializedName("className")
    @Expose
    var className: String? = null
}
