/*
 * Models the whole login reply: separate success flags and messages for the employee and parent
 * cases, a detail list for each, and a session token.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so it has no generated equals or copy; a list key
 * absent from the JSON can leave that property null.
 */
class New_Login_Model(
    @Expose
    @SerializedName("EmpSuccess")
    var empSuccess: Boolean,
    @Expose
    @SerializedName("EmpMessage")
    val EmpMessage: String,
    @Expose
    @SerializedName("ParentSuccess")
    var parentSuccess: Boolean,
    @Expose
    @SerializedName("ParentMessage")
    val ParentMessage: String,
    @Expose
    @SerializedName("InstDetails")
    var instDetails: List<InstDetails>,
    @Expose
    @SerializedName("EmpDetails")
    var empDetails: List<EmpDetails>,
    @Expose
    @SerializedName("school_employee_class_setting_array")
    var school_employee_class_setting_array: List<School_employee_class_setting_array>,
    @Expose
    @SerializedName("ParentDetails")
    var parentDetails: List<ParentDetails>,
    @Expose
    @SerializedName("sessionToken")
    val sessionToken: String,
    @Expose
    @SerializedName("parentrole")
    var parentrole: List<Parentrole>,
)
