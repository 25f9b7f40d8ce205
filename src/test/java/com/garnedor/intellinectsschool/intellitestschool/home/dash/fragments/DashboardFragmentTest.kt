/*
 * Checks the home grid that DashboardFragment fills from the feature list. It covers which tiles
 * each role gets, that the list is written to the Room cache and read back offline, and the server
 * dialog on a refused or empty answer. homeGrid waits for the grid's adapter to fill and lays the
 * grid out so tiles get view holders; tileNames reads the names in adapter order. Several tests
 * compare those names with cachedNames, so both the content and the order of the cache are checked
 * against the screen.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.Parent.ParentTestSupport
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.shown
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import om.garnedor.intellinectsschool.ischool.home.Menu_Adapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The home grid of a dashboard once its features have loaded, laid out so its tiles exist. */
fun homeGrid(dash: NewDashboardActivity): RecyclerView {
    val grid = dash.findViewById<RecyclerView>(R.id.menu_recycler_view)
    // The features load after setup returns, so the grid is empty until this wait ends.
    TestSupport.awaitMain("the home grid") { grid.adapter!!.itemCount > 0 }
    // A fixed 1080 by 4000 pixel layout gives the rows view holders. A tile that lands below 4000
    // pixels would have none, and tapping it by position would fail.
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    grid.layout(0, 0, 1080, 4000)
    return grid
}

/**
 * Names come from Menu_Adapter's list, not from the views, so tiles outside the laid-out area are
 * included too.
 */
fun tileNames(grid: RecyclerView): List<String?> = (grid.adapter as Menu_Adapter).menuList.map { it.serviceName }

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    private fun cachedNames(): List<String?> =
        ParentTestSupport.onDisk { AppDatabaseRoom.getInstance(TestSupport.context()).featureDataDao().all.map { it.serviceName } }

    @Test
    fun aParentSeesTheRolesFeaturesTheSchoolIsStoredAndTheCacheReplaced() {
        val names = tileNames(homeGrid(openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)))
        assertTrue(names.containsAll(listOf("News", "Attendance", "Timetable", "Intellipay")))
        assertFalse("Journal Entry" in names)
        val prefs = TestSupport.prefs()
        assertEquals("Sharda Mandir School", prefs.getString("school_name", null))
        assertEquals("411001", prefs.getString("pincode", null))
        // The cache write can finish after the grid shows, so the test waits until the cache holds
        // the same names in the same order.
        TestSupport.awaitMain("the cache") { cachedNames() == names }
    }

    @Test
    fun anEmployeeSeesTheEmployeeFeaturesAndOfflineTheCachedOnes() {
        val dash = openDashboard(TestSupport.ADMIN_MOBILE, TestSupport.ADMIN_PASSWORD)
        val online = tileNames(homeGrid(dash))
        assertTrue(online.containsAll(listOf("School Profile", "Visitor System", "Teacher Profile")))
        TestSupport.awaitMain("the cache") { cachedNames() == online }
        (dash.shown() as DashboardFragment).get_offline_feature_list()
        ParentTestSupport.onDisk { }
        // Reloading from the cache leaves the grid the same as the online list.
        assertEquals(online, tileNames(homeGrid(dash)))
        // A dashboard built inside offline and with no login intent must fill its grid from the
        // cache alone.
        val offline = TestSupport.offline {
            tileNames(homeGrid(Robolectric.buildActivity(NewDashboardActivity::class.java).setup().get()))
        }
        assertEquals(online, offline)
    }

    @Test
    fun aRefusedFeatureListShowsTheServerDialog() {
        val login = TestSupport.login(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        // revoke comes after login, so the login itself succeeds and only the dashboard's requests
        // are refused.
        TestSupport.server().revoke(TestSupport.PARENT_MOBILE)
        Robolectric.buildActivity(NewDashboardActivity::class.java, login).setup()
        TestSupport.awaitMain("the server dialog") {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() } ==
                "Something wrong with server try after sometime"
        }
    }

    @Test
    fun aRefusedReloadKeepsTheTiles() {
        val dash = openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        val names = tileNames(homeGrid(dash))
        TestSupport.server().revoke(TestSupport.PARENT_MOBILE)
        (dash.shown() as DashboardFragment).getFeatureListing()
        assertEquals("Something wrong with server try after sometime", TestSupport.awaitDialog())
        // The tiles loaded before the refused reload stay in the grid.
        assertEquals(names, tileNames(homeGrid(dash)))
    }

    @Test
    fun anEmptyFeatureListShowsTheServerDialog() {
        val login = TestSupport.login(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        // A school code the server has no features for gives an empty list, which must show the
        // same dialog as a refusal.
        TestSupport.prefs().edit().putString("school_code", "OTHER").commit()
        Robolectric.buildActivity(NewDashboardActivity::class.java, login).setup()
        assertEquals("Something wrong with server try after sometime", TestSupport.awaitDialog())
    }

    @Test
    fun aRefusalArrivingAfterTheDashboardClosedIsDropped() {
        val dash = Robolectric.buildActivity(NewDashboardActivity::class.java,
            TestSupport.login(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)).setup()
        homeGrid(dash.get())
        TestSupport.server().revoke(TestSupport.PARENT_MOBILE)
        (dash.get().shown() as DashboardFragment).getFeatureListing()
        // The dashboard is destroyed while the refused reload is still pending. awaitAnswers waits
        // for apiService3's calls to finish, and the test passes if handling that late refusal
        // throws nothing.
        dash.pause().stop().destroy()
        TestSupport.awaitAnswers(APIClient.apiService3!!)
    }
}
