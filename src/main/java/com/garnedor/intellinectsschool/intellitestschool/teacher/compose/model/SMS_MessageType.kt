package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SMS_MessageType {

    @SerializedName("messageType")
    @Expose
    var messageType: String? = null

    @SerializedName("valuemessageType")
    @Expose
    var valuemessageType: String? = null

    // Tick state of the list row, kept on the device.
    var isSelected: Boolean = false
}
