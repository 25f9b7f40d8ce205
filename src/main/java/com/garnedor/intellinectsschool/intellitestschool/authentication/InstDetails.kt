/*
 * Holds one institution record from a login reply, read by Gson from the JSON key in each
 * annotation.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The key accademicYear must match the JSON spelling exactly; schoolId is the only Int and the
 * only var.
 */
data class InstDetails(
    @Expose
    @SerializedName("code")
    val code: String,
    @Expose
    @SerializedName("role")
    val role: String,
    @Expose
    @SerializedName("spec_role")
    val spec_role : String,
    @Expose
    @SerializedName("accademicYear")
    val accademicYear: String,
    @Expose
    @SerializedName("garnedorId")
    val garnedorId: String,
    @Expose
    @SerializedName("schoolId")
   var schoolId: Int,
    @Expose
    @SerializedName("isirsId")
    val isirsId: String,

)
