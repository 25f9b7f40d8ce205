package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Answer to an SMS to chosen students or staff. */
class SMSIndividual {

    @SerializedName("success")
    @Expose
    var success: Boolean = false

    @SerializedName("message")
    @Expose
    var message: String? = null

    /** Id of the SMS saved on the server; sendSMS_Principal passes it on. */
    @SerializedName("smsId")
    @Expose
    var smsId: String? = null
}
