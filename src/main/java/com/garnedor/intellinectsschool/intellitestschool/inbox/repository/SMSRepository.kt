/*
 * Loads SMS records over Retrofit into a LiveData of SMSList, choosing a parent endpoint keyed by
 * class division or a staff endpoint keyed by strIntellinectsid and strEmployeeRole. smsWs
 * enqueues the request and returns the shared list field immediately, and the callback later fills
 * it with the parsed body or null. Repeated calls reuse that field, so observers hold the most
 * recently completed response.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.repository

import android.graphics.Color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garnedor.intellinectsschool.intellitestschool.inbox.model.SMSList
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import om.garnedor.intellinectsschool.ischool.retrofit.APIServices

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SMSRepository {
    var apiServices: APIServices? = null
    var back_color: IntArray
    private var count = 0
    /**
     * Here classDivID is the seventh parameter, unlike in the HMCList repositories, so positional
     * callers must pass it last.
     */
    fun smsWs(
        authToken: String?,
        academicYears: String?,
        schoolCodes: String?,
        loginType: String?,
        strIntellinectsid: String?,
        strEmployeeRole: String?,
        classDivID: String?
    ): LiveData<SMSList?> {
        val call: Call<SMSList>
        if (loginType == "parent") {
            call = APIClient.apiService2?.getSMSListParent(
                authToken!!,
                schoolCodes!!,
                academicYears!!,
                classDivID!!
            )!!
        } else {
            call = APIClient.apiService2?.getSMSList(
                authToken!!,
                schoolCodes!!,
                academicYears!!,
                strIntellinectsid!!,
                strEmployeeRole!!
            )!!
        }
        call.enqueue(object : Callback<SMSList> {
            override fun onResponse(call: Call<SMSList>, response: Response<SMSList>) {
                if (response.body() != null) {
                    list.value = response.body()
                } else {
                    list.value = null
                }
            }

            // Failures publish null, the same value as an empty body, so observers cannot tell
            // them apart.
            override fun onFailure(call: Call<SMSList>, t: Throwable) {
                list.value = null
            }
        })
        return list
    }

    val list: MutableLiveData<SMSList?> = MutableLiveData()

    init {
        apiServices = APIClient.apiService2
        back_color = intArrayOf(
            Color.parseColor("#ba68c8"),
            Color.parseColor("#f6bf26"),
            Color.parseColor("#5e97f6")
        )
    }
}
