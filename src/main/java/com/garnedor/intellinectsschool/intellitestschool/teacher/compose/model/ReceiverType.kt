package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReceiverType {

    @SerializedName("displayName")
    @Expose
    var displayName: String? = null

    @SerializedName("receiver_group_type")
    @Expose
    var receiver_group_type: String? = null

    // Tick state of the list row, kept on the device.
    var isSelected: Boolean = false
}
