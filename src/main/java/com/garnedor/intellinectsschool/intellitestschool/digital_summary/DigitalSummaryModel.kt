package com.garnedor.intellinectsschool.intellitestschool.digital_summary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One element of the digital-summary reply. Gson fills the fields by reflection, so a missing list
 * stays null despite its non-null type; the activity checks both lists for null before use.
 */
class DigitalSummaryModel(
    @field:Expose @field:SerializedName("digitalClassgroup") var digitalClassgroup: ArrayList<DigitalClassgroup>,
    @field:Expose @field:SerializedName("digitalClass") var digitalClass: ArrayList<DigitalClass>
)
