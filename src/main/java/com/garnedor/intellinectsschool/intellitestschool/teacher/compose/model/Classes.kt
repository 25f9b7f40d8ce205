/*
 * Holds one entry of the employee's class list as Gson reads it: the class, its division id and
 * alias, and its class group, each a nullable String that stays null when its key is missing.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Classes {

    @SerializedName("classId")
    @Expose
    var classId: String? = null

    @SerializedName("className")
    @Expose
    var className: String? = null

    @SerializedName("classDivisionId")
    @Expose
    var classDivisionId: String? = null

    @SerializedName("classAliase")
    @Expose
    var classAliase: String? = null

    @SerializedName("classGroupName")
    @Expose
    var classGroupName: String? = null

    @SerializedName("classGroupId")
    @Expose
    var classGroupId: String? = null
}
