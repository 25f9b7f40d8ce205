package com.garnedor.intellinectsschool.intellitestschool.Parent

import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.json.JSONObject

/**
 * The parent screens' tests: a parent logged in through LoginActivity, and the prefs the dashboard
 * writes for the active child (the login response's child number [child]).
 */
object ParentTestSupport {
    fun parentSession(mobile: String = TestSupport.PARENT_MOBILE, password: String = TestSupport.PARENT_PASSWORD, child: Int = 0) {
        TestSupport.login(mobile, password)
        val prefs = TestSupport.prefs()
        val login = JSONObject(prefs.getString("login_response", "")!!)
        val kid = login.getJSONArray("ParentDetails").getJSONObject(child)
        prefs.edit()
            .putString("intellinectId", kid.getString("garnedorId"))
            .putString("classdivId", kid.getString("classdivId"))
            .putString("sName", kid.getString("name"))
            .putString("schoolClass", kid.getString("className"))
            .putString("schoolDiv", kid.getString("divisionName"))
            .putString("studentProfile", kid.getString("profile"))
            .putString("parent_roles", kid.getString("parent"))
            .putString("response_school_id", login.getJSONArray("InstDetails").getJSONObject(0).getString("schoolId"))
            .putString("loginType", "parent")
            .commit()
    }

    /** Runs the main looper for a second, for answers that change nothing a test could wait for. */
    fun settle() {
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) TestSupport.awaitMain { true }
    }
}
