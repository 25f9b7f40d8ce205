package com.garnedor.intellinectsschool.intellitestschool.Parent

import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppExecutors
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Shared by the parent screens' tests. */
object ParentTestSupport {
    /**
     * Logs in through LoginActivity and stores what the dashboard stores for the first child of the
     * login answer (the dashboard itself is left out: its requests outlive a test).
     */
    fun parentSession(mobile: String = TestSupport.PARENT_MOBILE, password: String = TestSupport.PARENT_PASSWORD) {
        TestSupport.login(mobile, password)
        val prefs = TestSupport.prefs()
        val login = JSONObject(prefs.getString("login_response", "")!!)
        val child = login.getJSONArray("ParentDetails").getJSONObject(0)
        prefs.edit()
            .putString("intellinectId", child.getString("garnedorId"))
            .putString("classdivId", child.getString("classdivId"))
            .putString("sName", child.getString("name"))
            .putString("schoolClass", child.getString("className"))
            .putString("schoolDiv", child.getString("divisionName"))
            .putString("studentProfile", child.getString("profile"))
            .putString("parent_roles", child.getString("parent"))
            .putString("response_school_id", login.getJSONArray("InstDetails").getJSONObject(0).getString("schoolId"))
            .putString("loginType", "parent")
            .commit()
    }

    /** Logs in as the teacher and stores what the dashboard stores for an employee. */
    fun employeeSession() {
        TestSupport.login(TestSupport.TEACHER_MOBILE, TestSupport.TEACHER_PASSWORD)
        TestSupport.prefs().edit().putString("loginType", "employee").commit()
        TestSupport.schoolPrefs().edit().putString(Constants.SPEC_ROLE, "Teacher").commit()
    }

    /**
     * Runs the main looper for a second, for work without a request that changes nothing a test
     * could wait for (a request's answer: TestSupport.awaitAnswers).
     */
    fun settle() {
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) TestSupport.awaitMain { true }
    }

    /** Runs [block] on the app's disk executor after the work queued there, and returns its result. */
    fun <T> onDisk(block: () -> T): T {
        val done = CountDownLatch(1)
        var result: T? = null
        AppExecutors.getInstance().diskIO().execute { result = block(); done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
