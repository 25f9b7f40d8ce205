/*
 * Gson-mapped reply carrying a success flag, the DataSMS list under "data" and a principal flag,
 * each marked @Expose.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SMSDetailsModel(
    @field:Expose @field:SerializedName("success") var success: Boolean,
    @field:Expose @field:SerializedName("data") var datasms: List<DataSMS>,
    @field:Expose @field:SerializedName("principal") var principal: Boolean
)
