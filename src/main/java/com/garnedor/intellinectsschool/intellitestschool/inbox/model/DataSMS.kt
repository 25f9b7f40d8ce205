package com.garnedor.intellinectsschool.intellitestschool.inbox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One recipient of an SMS. Gson fills the fields by reflection, so a missing key leaves a String
 * null despite the non-null type.
 */
class DataSMS(
    @field:Expose @field:SerializedName("message_mobile_no") val message_mobile_no: String,
    @field:Expose @field:SerializedName("receiverName") val receiverName: String
)
