/*
 * Fetches the message list over Retrofit and delivers it asynchronously through a LiveData, which
 * messageWs returns before the request finishes. Parents are queried by class division and other
 * login types by strIntellinectsid and strEmployeeRole. The same list field backs every call, so
 * results from successive calls land on one set of observers.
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

class MessageRepository {
    var apiServices: APIServices? = null
    var back_color: IntArray
    private var count = 0
    fun messageWs(
        authToken: String?,
        academicYears: String?,
        schoolCodes: String?,
        loginType: String?,
        classDivID: String?,
        strIntellinectsid: String?,
        strEmployeeRole: String?
    ): LiveData<HMCList?> {
        val call: Call<HMCList>
        // Null arguments on the chosen branch throw NullPointerException through !! before any
        // request is sent.
        if (loginType == "parent") {
            call = APIClient.apiService2?.getMessageListParent(
                authToken!!,
                schoolCodes!!,
                academicYears!!,
                classDivID!!
            )!!
        } else {
            call = APIClient.apiService2?.getMessageList(
                authToken!!,
                schoolCodes!!,
                academicYears!!,
                strIntellinectsid!!,
                strEmployeeRole!!
            )!!
        }
        call.enqueue(object : Callback<HMCList> {
            override fun onResponse(call: Call<HMCList>, response: Response<HMCList>) {
                if (response.body() != null) {
                    // Assigning value must happen on the main thread, so this relies on Retrofit
                    // delivering the callback there.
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

    /**
     * Starts with no value, so observers receive nothing until the first request completes, and
     * after that it holds the latest HMCList or null.
     */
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
