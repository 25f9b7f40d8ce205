/*
 * Gson-mapped reply holding a success flag and the SMSData entries read from the "data" key.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SMSList(
    @field:SerializedName("success") val isSuccess: Boolean,
    @field:Expose @field:SerializedName("data") var smsData: List<SMSData>
)
