/*
 * Gson-mapped record for one SMS entry, with each property bound to its JSON key through
 * @SerializedName and marked @Expose, so it is read even when Gson honors only exposed fields.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SMSData(
    @field:Expose @field:SerializedName("id") var id: Int,
    @field:Expose @field:SerializedName("schoolCode") val schoolCode: String,
    @field:Expose @field:SerializedName("academicYear") val academicYear: String,
    @field:Expose @field:SerializedName("mainSmsId") var mainSmsId: Int,
    @field:Expose @field:SerializedName("sms_sender") val sms_sender: String,
    @field:Expose @field:SerializedName("is_division_id") var is_division_id: Int,
    @field:Expose @field:SerializedName("is_classId") var is_classId: Int,
    @field:Expose @field:SerializedName("is_classDivisionId") val is_classDivisionId: String,
    @field:Expose @field:SerializedName("is_classAlias") val is_classAlias: String,
    @field:Expose @field:SerializedName("is_groupId") var is_groupId: Int,
    @field:Expose @field:SerializedName("is_group_name") val is_group_name: String,
    @field:Expose @field:SerializedName("message") val message: String,
    @field:Expose @field:SerializedName("message_mobile_no") val message_mobile_no: String,
    @field:Expose @field:SerializedName("sms_status") val sms_status: String,
    @field:Expose @field:SerializedName("smsURL") val smsURL: String,
    @field:Expose @field:SerializedName("response") val response: String,
    @field:Expose @field:SerializedName("deliveryReport") val deliveryReport: String,
    @field:Expose @field:SerializedName("total_count") var total_count: Int,
    @field:Expose @field:SerializedName("student_id") val student_id: String,
    @field:Expose @field:SerializedName("message_type") val message_type: String,
    @field:Expose @field:SerializedName("receiver_group_type") val receiver_group_type: String,
    @field:Expose @field:SerializedName("created_at") val created_at: String,
    @field:Expose @field:SerializedName("updated_at") val updated_at: String,
    @field:Expose @field:SerializedName("ip_addr") val ip_addr: String,
    @field:Expose @field:SerializedName("senderName") val senderName: String
)
