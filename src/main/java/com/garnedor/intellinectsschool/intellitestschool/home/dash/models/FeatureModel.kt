/*
 * Gson model of a school's details plus its features. Every field is nullable and stays null when
 * its key is missing.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One element of the feature-list reply: the school's details and the features of the role.
 */
class FeatureModel {

    @SerializedName("schoolName")
    @Expose
    var schoolName: String? = null

    @SerializedName("cityName")
    @Expose
    var cityName: String? = null

    @SerializedName("halfLogo")
    @Expose
    var halfLogo: String? = null

    @SerializedName("pincode")
    @Expose
    var pincode: String? = null

    @SerializedName("boardName")
    @Expose
    var boardName: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("start_date")
    @Expose
    var start_date: String? = null

    @SerializedName("end_date")
    @Expose
    var end_date: String? = null

    @SerializedName("academicYear")
    @Expose
    var academicYear: String? = null

    /**
     * Each FeatureData here uses the same class as the cached featuredata row.
     */
    @SerializedName("features")
    @Expose
    var features: List<FeatureData>? = null
}
