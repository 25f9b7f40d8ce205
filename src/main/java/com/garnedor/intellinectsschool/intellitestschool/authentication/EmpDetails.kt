/*
 * Holds one employee record from a login reply; Gson fills each property from the JSON key named
 * in its SerializedName annotation.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only id and employee_id are Ints and need numeric JSON values, while employee_role_id is read as
 * a String; Gson may leave a missing key null.
 */
data class EmpDetails(
    @Expose
    @SerializedName("id")
    var id: Int,
    @Expose
    @SerializedName("employee_id")
    var employee_id: Int,
    @Expose
    @SerializedName("garnedorId")
    val garnedorId: String,
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("role")
    val role: String,
    @Expose
    @SerializedName("spec_role")
    val spec_role : String,
    @Expose
    @SerializedName("employee_role_id")
    val employee_role_id: String,
    @Expose
    @SerializedName("employee_role")
    val employee_role: String,
    @Expose
    @SerializedName("profile")
    val profile: String,

    )
