/*
 * Requests the homework list over Retrofit, for a parent by class division or for staff by
 * strIntellinectsid and strEmployeeRole, and publishes the reply through a LiveData. homeworkWs
 * only enqueues the request and returns immediately, and the value comes later from the callback.
 * Every call reuses one list field, so a second call on the same instance overwrites the first
 * result for all observers.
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

class HomeworkRepository {
    var apiServices: APIServices? = null
    var back_color: IntArray
    private var count = 0
    init {
        apiServices = APIClient.apiService2
        back_color = intArrayOf(
            Color.parseColor("#ba68c8"),
            Color.parseColor("#f6bf26"),
            Color.parseColor("#5e97f6")
        )
    }

    fun homeworkWs(
        authToken: String?,
        academicYears: String?,
        schoolCodes: String?,
        loginType: String?,
        classDivID: String?,
        strIntellinectsid: String?,
        strEmployeeRole: String?
    ): LiveData<HMCList?> {
        val call: Call<HMCList>
        // Only the exact string "parent" selects the parent endpoint, and any other value, null
        // included, goes to staff. A null argument used on the chosen branch throws
        // NullPointerException via !!.
        if (loginType == "parent") {
            call = APIClient.apiService2?.getHomeWorkListParent(
                authToken!!,
                schoolCodes!!,
                academicYears!!,
                classDivID!!
            ) !!
        } else {
            call = APIClient.apiService2?.getHomeWorkList(
                authToken!!,
                schoolCodes!!,
                academicYears!!,
                strIntellinectsid!!,
                strEmployeeRole!!
            ) !!
        }
        call.enqueue(object : Callback<HMCList> {
            override fun onResponse(call: Call<HMCList>, response: Response<HMCList>) {
                if (response.body() != null) {
                    list.value = response.body()
                } else {
                    list.value = null
                }
            }

            // Network and conversion failures also publish null, so observers cannot tell a
            // failure from an empty body.
            override fun onFailure(call: Call<HMCList>, t: Throwable) {
                list.value = null
            }
        })
        return list
    }

    val list: MutableLiveData<HMCList?> = MutableLiveData()
}
