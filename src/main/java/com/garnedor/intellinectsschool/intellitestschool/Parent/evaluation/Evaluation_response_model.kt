/*
 * Gson mapping of the evaluation reply: a status flag, a message, and report card entries with
 * name, PDF URL and report id.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Evaluation_response_model {
    @SerializedName("all_rc_urls")
    @Expose
    var all_rc_urls: List<All_rc_url>? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * The default is true, so a reply without "status" would read as success.
     */
    @SerializedName("status")
    @Expose
    var status: Boolean = true

    class All_rc_url {
        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("rc_pdf_url")
        @Expose
        var rc_pdf_url: String? = null

        @SerializedName("report_id")
        @Expose
        var report_id: String? = null

    }
}
