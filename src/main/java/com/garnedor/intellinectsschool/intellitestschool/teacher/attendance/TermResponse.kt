package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the class-group term listing.
 */
class TermResponse(
    @field:SerializedName("success")
    @field:Expose
    var success: Boolean,

    @field:SerializedName("data")
    @field:Expose
    var termList: List<TermsDetails>?,
)
