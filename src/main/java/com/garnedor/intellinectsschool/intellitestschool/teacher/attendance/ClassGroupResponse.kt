/*
 * Gson model for the class-group reply, which holds a success flag, a message and the group list
 * from the "data" field. @Expose keeps the fields when Gson excludes fields that lack the
 * annotation.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.ClassGroupList

class ClassGroupResponse(
    @field:SerializedName("success")
    @field:Expose
    var success: Boolean,

    @field:SerializedName("data")
    @field:Expose
    var classGroupListing: List<ClassGroupList>,

    @field:SerializedName("message")
    @field:Expose
    val message: String,
)
