/*
 * Loads the circular list for a school and academic year over Retrofit and reports it through a
 * LiveData. circularWs picks the parent or the staff endpoint, enqueues the call and returns at
 * once, before any data arrives. Every call returns the same list field, so observers of one
 * instance see each later result, and the last call to complete wins.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.repository

import android.graphics.Color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCList
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import om.garnedor.intellinectsschool.ischool.retrofit.APIServices

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CircularRepository {
    var apiServices: APIServices? = null
    var back_color: IntArray
    private var count = 0
    fun circularWs(
        authToken: String?,
        academicYears: String?,
        schoolCodes: String?,
        loginType: String?,
        className: String?,
        strIntellinectsid: String?,
        strEmployeeRole: String?
    ): LiveData<HMCList?> {
        val call: Call<HMCList>
        // The match is exact and case-sensitive, so "Parent" or a null loginType takes the staff
        // branch. A null argument on the chosen branch, or a null APIClient.apiService2, throws
        // NullPointerException here through !!.
        if (loginType == "parent") {
            call = APIClient.apiService2?.getCircularListParent(
                authToken!!,
                schoolCodes!!,
                academicYears!!,
                className!!
            )!!
        } else {
            call = APIClient.apiService2?.getCircularList(
                authToken!!,
                schoolCodes!!,
                academicYears!!,
                strIntellinectsid!!,
                strEmployeeRole!!
            )!!
        }
        call.enqueue(object : Callback<HMCList> {
            override fun onResponse(call: Call<HMCList>, response: Response<HMCList>) {
                // Retrofit leaves body null for non-2xx replies, so HTTP errors reach observers as
                // null, just like network failures.
                if (response.body() != null) {
                    list.value = response.body()
                } else {
                    list.value = null
                }
            }

            override fun onFailure(call: Call<HMCList>, t: Throwable) {
                list.value = null
            }
        })
        return list
    }

    val list: MutableLiveData<HMCList?> = MutableLiveData()

    init {
        apiServices = APIClient.apiService2
        back_color = intArrayOf(
            Color.parseColor("#ba68c8"),
            Color.parseColor("#f6bf26"),
            Color.parseColor("#5e97f6")
        )
    }
}
