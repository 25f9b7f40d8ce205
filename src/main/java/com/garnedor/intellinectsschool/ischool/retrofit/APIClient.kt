package com.garnedor.intellinectsschool.ischool.retrofit

import android.os.Handler
import android.os.Looper
import om.garnedor.intellinectsschool.ischool.retrofit.APIServices
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit clients of the school backend: apiService3 for the schoolAdminApi paths, apiService2
 * for the hmcs_angular_api and TestApi paths. The JVM system property [SERVER_ROOT] (unset on a
 * device) points every backend host, Retrofit's and Network's Volley URLs alike, at one server.
 */
class APIClient {
    companion object {
        const val SERVER_ROOT = "school.server.root"

        /** The server root for a backend whose production root is [production] (ends in "/"). */
        @JvmStatic
        fun root(production: String): String = System.getProperty(SERVER_ROOT) ?: production

        private fun create(production: String): APIServices = Retrofit.Builder()
            .baseUrl(root(production))
            .addConverterFactory(GsonConverterFactory.create())
            // The main thread, as Retrofit picks on a device; off Dalvik (Robolectric) it would call back on OkHttp's thread.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(APIServices::class.java)

        @get:JvmName("apiService3")
        val apiService3: APIServices? by lazy { create("https://schoolplatform-admin.example/") }

        @get:JvmName("apiService2")
        val apiService2: APIServices? by lazy { create("https://services.vendor-platform.example/") }

        fun getApiService3(): APIServices? = apiService3

        fun getApiService2(): APIServices? = apiService2
    }
}
