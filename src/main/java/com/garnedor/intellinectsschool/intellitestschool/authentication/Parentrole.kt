/*
 * Gson model that holds one role id read from the "roleId" key.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Parentrole(
    @Expose
    @SerializedName("roleId")
    val roleId: String,
)
