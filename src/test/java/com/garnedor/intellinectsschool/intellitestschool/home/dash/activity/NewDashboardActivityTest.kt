/*
 * Drives NewDashboardActivity under Robolectric after a real login flow. It checks what the
 * dashboard stores in preferences, which navigation graph and menu it picks for the login type,
 * the role switch for an account that is both parent and employee, and logout. The role dialog
 * opened from ivChangeRole holds both the role list and the logout item, so those tests start from
 * roleDialog. The top-level helpers are imported by the other dashboard tests: openDashboard logs
 * in and starts the screen, tab switches bottom tabs and shown reaches the fragment on screen.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.activity

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.Parent.splash.SplashActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.authentication.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Logs in as [mobile] and opens the dashboard the login starts. */
fun openDashboard(mobile: String, password: String): NewDashboardActivity =
    Robolectric.buildActivity(NewDashboardActivity::class.java, TestSupport.login(mobile, password)).setup().get()

/** Selects the bottom navigation's tab [id] (the dashboard starts on the home grid) and shows it. */
fun NewDashboardActivity.tab(id: Int): NewDashboardActivity {
    // Idling the main looper runs the pending main-thread work, so the selected tab's fragment
    // exists when the caller looks for it.
    navView.selectedItemId = id
    shadowOf(Looper.getMainLooper()).idle()
    return this
}

/** The fragment the dashboard shows now: the home grid, or the tab chosen. */
fun NewDashboardActivity.shown(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

@RunWith(RobolectricTestRunner::class)
class NewDashboardActivityTest {
    /**
     * The dialog is read with getLatestDialog only after the looper has run the click, so it is
     * the role dialog and not an older one.
     */
    private fun roleDialog(dash: NewDashboardActivity): Dialog {
        dash.findViewById<View>(R.id.ivChangeRole).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aParentStartsWithTheFirstChildAndTheParentMenu() {
        val dash = openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        val prefs = TestSupport.prefs()
        assertEquals("parent", prefs.getString("loginType", null))
        // These values are the first child's, not the parent's.
        assertEquals("Aarav Patil", prefs.getString("sName", null))
        assertEquals("51", prefs.getString("classdivId", null))
        assertEquals("ST1001", prefs.getString("intellinectId", null))
        assertEquals("5", prefs.getString("role_of_parent", null))
        assertTrue(prefs.getBoolean("loggedInFlag", false))
        // mobile_navigation is the parent graph; the support item belongs to its menu.
        assertEquals(R.id.mobile_navigation, dash.navController.graph.id)
        assertNotNull(dash.navView.menu.findItem(R.id.navigation_support))
    }

    @Test
    fun anEmployeeGetsTheEmployeeMenu() {
        val dash = openDashboard(TestSupport.TEACHER_MOBILE, TestSupport.TEACHER_PASSWORD)
        assertEquals("employee", TestSupport.prefs().getString("loginType", null))
        assertEquals("Teacher", TestSupport.schoolPrefs().getString("spec_role", null))
        assertEquals(R.id.mobile_navigation_emp, dash.navController.graph.id)
        // The employee graph's menu has a profile item instead.
        assertNotNull(dash.navView.menu.findItem(R.id.navigation_profile))
    }

    @Test
    fun someoneWhoIsBothStartsAsParentAndSwitchesToTheEmployeeRole() {
        val dash = openDashboard(TestSupport.BOTH_MOBILE, TestSupport.BOTH_PASSWORD)
        assertEquals("Kabir Deshpande", TestSupport.prefs().getString("sName", null))
        // The employee role id is stored at login even though the account starts as parent.
        assertEquals(4, TestSupport.schoolPrefs().getInt("employee_role_id", 0))
        val roles = roleDialog(dash).findViewById<RecyclerView>(R.id.rvRoleList)
        // Measuring and laying out the list by hand gives its rows view holders, so
        // findViewHolderForAdapterPosition can return row 1.
        roles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        roles.layout(0, 0, 1080, roles.measuredHeight)
        // Row 0 is the parent role and row 1 the employee role. Tapping row 1 changes loginType,
        // the stored name and the navigation graph.
        assertEquals(2, roles.adapter!!.itemCount)
        roles.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("employee", TestSupport.prefs().getString("loginType", null))
        assertEquals("Meera Deshpande", TestSupport.prefs().getString("sName", null))
        assertEquals(R.id.mobile_navigation_emp, dash.navController.graph.id)
    }

    @Test
    fun loggingOutRestartsAtTheLoginScreen() {
        val dash = openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        roleDialog(dash).findViewById<View>(R.id.layout_logout).performClick()
        // The logout answer arrives later, so the test waits until the dashboard starts something.
        TestSupport.awaitMain("the logout answer") { shadowOf(dash).peekNextStartedActivity() != null }
        val next = shadowOf(dash).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK on the splash intent clears the task, so back cannot return to
        // the dashboard.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The default is true, so the assertion fails unless false was actually stored.
        assertFalse(TestSupport.prefs().getBoolean("loggedInFlag", true))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, next).setup().get()
        // With loggedInFlag false, the splash starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRefusedLogoutShowsTheServersMessage() {
        val dash = openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        // A mobile the server does not know makes it refuse the logout with "User not found".
        TestSupport.prefs().edit().putString("key_of_mobile_number", "9111111111").commit()
        roleDialog(dash).findViewById<View>(R.id.layout_logout).performClick()
        TestSupport.awaitMain("the logout answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("User not found", ShadowToast.getTextOfLatestToast())
        // The default is false here, so this only passes if the flag is still stored as true after
        // the refusal.
        assertTrue(TestSupport.prefs().getBoolean("loggedInFlag", false))
    }
}
