package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Receiver groups an SMS can go to. */
class SMSReceiverType {

    @SerializedName("data")
    @Expose
    var data: List<ReceiverType>? = null
}
