/*
 * Gson model for a room-login reply: a room status, separate success flags and messages for parent
 * and employee, and a call message. All fields are nullable, so keys missing from the JSON stay
 * null.
 */
package com.garnedor.intellinectsschool.intellitestschool.videoConference

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RoomLogin {
    @Expose
    @SerializedName("roomstatus")
    var roomstatus: Boolean? = null

    @Expose
    @SerializedName("ParentSuccess")
    var ParentSuccess: Boolean? = null

    @Expose
    @SerializedName("EmpSuccess")
    var EmpSuccess: Boolean? = null

    @Expose
    @SerializedName("EmpMessage")
    var EmpMessage: String? = null

    @Expose
    @SerializedName("CallMessage")
    var callMessage: String? = null

    @Expose
    @SerializedName("ParentMessage")
    var ParentMessage: String? = null
}
