/*
 * Checks the dashboard's profile tab for a parent. It covers the active child's card filled from
 * the server, the same card shown offline from what was cached, the server dialog on a refused
 * request, and a late answer after the dashboard has closed. Tests log in, switch to the profile
 * tab with tab and wait on the main thread until the card's text appears, because the answer
 * arrives after the tab is shown.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.profile.fragment

import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.shown
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.tab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    /**
     * Reads a view's current text as a String so it can be compared with assertEquals.
     */
    private fun NewDashboardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun parentProfileOnline(): NewDashboardActivity {
        val dash = openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD).tab(R.id.navigation_profile)
        // The GR number line is the sign that the answer has been applied; the other fields are
        // checked only after it appears.
        TestSupport.awaitMain("the profile") { dash.text(R.id.tv_strudent_gr_no) == "Gr No.: GR-5101" }
        return dash
    }

    @Test
    fun theProfileTabShowsTheActiveChildsCardAndCachesIt() {
        val dash = parentProfileOnline()
        assertEquals("Aarav Patil", dash.text(R.id.tv_student_name))
        assertEquals("Class: V - A", dash.text(R.id.tv_student_class))
        assertEquals("Roll No.: 1", dash.text(R.id.tv_student_roll_no))
        assertEquals("Rahul Patil", dash.text(R.id.tv_student_father_name))
        assertEquals("9876543210", dash.text(R.id.tv_student_father_mobile))
        assertEquals("Anita Patil", dash.text(R.id.tv_student_mother_name))
        assertEquals("9876500011", dash.text(R.id.tv_student_mother_mobile))
        assertEquals("7 Tilak Road, Pune", dash.text(R.id.tv_student_addrress))
        // The answer is also cached: the mother's name ends up in preferences.
        assertEquals("Anita Patil", TestSupport.prefs().getString("mother_name", null))
    }

    @Test
    fun offlineTheProfileTabShowsTheCachedCard() {
        parentProfileOnline()
        // This dashboard is built with no intent and inside offline, so its card can only come
        // from what parentProfileOnline cached.
        val dash = TestSupport.offline { Robolectric.buildActivity(NewDashboardActivity::class.java).setup().get().tab(R.id.navigation_profile) }
        assertEquals("Gr No.: GR-5101", dash.text(R.id.tv_strudent_gr_no))
        assertEquals("Anita Patil", dash.text(R.id.tv_student_mother_name))
    }

    @Test
    fun aRefusedProfileRequestShowsTheServerDialog() {
        TestSupport.login(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        // With the token expired, requests made after the login are refused.
        TestSupport.prefs().edit().putString("token", "expired").commit()
        val dash = Robolectric.buildActivity(NewDashboardActivity::class.java).setup().get()
        // The home grid refuses first with the same dialog; the profile tab's makes the second.
        val serverDialogs = {
            ShadowDialog.getShownDialogs().count {
                // Dialogs are counted by the text of their message view, so only server dialogs
                // count. A dialog without one gives the string "null" and never matches.
                it.findViewById<TextView>(android.R.id.message)?.text.toString() ==
                    "Something wrong with server try after sometime"
            }
        }
        TestSupport.awaitMain("the home grid's dialog") { serverDialogs() == 1 }
        // The tab is opened only after the first dialog, so the count reaching 2 belongs to the
        // profile request.
        dash.tab(R.id.navigation_profile)
        TestSupport.awaitMain("the profile's dialog") { serverDialogs() == 2 }
    }

    @Test
    fun anAnswerArrivingAfterTheDashboardClosedIsDropped() {
        val dash = Robolectric.buildActivity(NewDashboardActivity::class.java,
            TestSupport.login(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)).setup()
        (dash.get().tab(R.id.navigation_profile).shown() as ProfileFragment).get_shareprefrance_and_intent_data()
        // The dashboard is destroyed before apiService3 answers; the test passes if the answer
        // that arrives later is handled without an error.
        dash.pause().stop().destroy()
        TestSupport.awaitAnswers(APIClient.apiService3!!)
    }
}
