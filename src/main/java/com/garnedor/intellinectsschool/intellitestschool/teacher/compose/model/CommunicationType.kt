package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommunicationType {

    /**
     * A String, since the caller compares it with "true"; Gson also turns a JSON true into "true".
     */
    @SerializedName("success")
    @Expose
    var success: String? = null

    @SerializedName("communicationData")
    @Expose
    var communicationData: List<CommunicationData>? = null
}
