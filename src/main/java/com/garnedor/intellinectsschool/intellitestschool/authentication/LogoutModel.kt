/*
 * Gson model of the logout reply: a success flag and a server message.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogoutModel(
    @Expose
    @SerializedName("success")
    var success: Boolean,
    @Expose
    @SerializedName("message")
    val message: String,
)
