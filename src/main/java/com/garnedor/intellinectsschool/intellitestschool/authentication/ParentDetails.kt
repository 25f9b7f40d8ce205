package com.garnedor.intellinectsschool.intellitestschool.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One child of the signed-in parent. Gson fills the fields by reflection, so a missing key leaves
 * a String null and the Int 0.
 */
data class ParentDetails(
    @Expose
    @SerializedName("id")
    var id: Int,
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("className")
    val className: String,
    @Expose
    @SerializedName("divisionName")
    val divisionName: String,
    @Expose
    @SerializedName("profile")
    val profile: String,
    @Expose
    @SerializedName("garnedorId")
    val garnedorId: String,
    @Expose
    @SerializedName("studentPassword")
    val studentPassword: String,
    @Expose
    @SerializedName("classdivId")
    val classdivId: String,
    @Expose
    @SerializedName("fatherUsername")
    val fatherUsername: String,
    @Expose
    @SerializedName("fatherPassword")
    val fatherPassword: String,
    @Expose
    @SerializedName("motherUsername")
    val motherUsername: String,
    @Expose
    @SerializedName("motherPassword")
    val motherPassword: String,
    @Expose
    @SerializedName("parent")
    val parent: String,
    @Expose
    @SerializedName("isirsdivisionName")
    val isirsdivisionName: String,
    @Expose
    @SerializedName("classId")
    val classId: String,
)
