package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The chosen term, passed between the attendance screens as a Serializable extra.
 */
class TermsDetails : Serializable {
    @SerializedName("termId")
    @Expose
    var termId: String? = null

    @SerializedName("termName")
    @Expose
    var termName: String? = null
}
