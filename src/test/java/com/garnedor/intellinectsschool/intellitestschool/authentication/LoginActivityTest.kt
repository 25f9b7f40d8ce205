package com.garnedor.intellinectsschool.intellitestschool.authentication

import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Test
    fun aParentLogsInAndTheDashboardOpens() {
        val next = TestSupport.login(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        assertEquals(NewDashboardActivity::class.java.name, next.component!!.className)
        val prefs = TestSupport.prefs()
        assertEquals("SHARDA", prefs.getString("school_code", null))
        assertEquals("2026-27", prefs.getString("academic_years", null))
        assertTrue(prefs.getString("token", "")!!.isNotEmpty())
        assertTrue(prefs.getString("login_response", "")!!.contains("Aarav Patil"))
    }
}
