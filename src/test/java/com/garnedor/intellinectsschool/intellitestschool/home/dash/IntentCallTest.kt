/*
 * Checks, under Robolectric, which screen IntentCall.getActivityIntent starts for each dashboard
 * tile name and login type, and which extras it puts on that intent. Each check builds a
 * FeatureData for a tile name through feature. It then calls IntentCall through route and reads
 * back the next activity the dashboard recorded as started; null means no screen was started.
 * Video classes go through a permission request first. The last two tests walk the path a user
 * takes, from the splash screen through login to a tapped grid tile. Tests that change a stored
 * preference, such as the school role, change the screen that IntentCall picks.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.garnedor.intellinectsschool.intellitestschool.Parent.attendance.ParentNewAttendanceActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.activity.Events_Activity_New
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.activity.NewsActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.splash.SplashActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.sports.SportsWebview
import com.garnedor.intellinectsschool.intellitestschool.Parent.support.WebViewActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.activities.DiscoverWebview
import com.garnedor.intellinectsschool.intellitestschool.activities.LMSWebview
import com.garnedor.intellinectsschool.intellitestschool.digital_summary.DigitalSummary_Activity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.garnedor.intellinectsschool.intellitestschool.home.dash.fragments.homeGrid
import com.garnedor.intellinectsschool.intellitestschool.home.dash.fragments.tileNames
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureData
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxActivity
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.Teacher_Journal_class_list
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.NewClassGroupAttendanceActivity
import com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.activity.School_profile
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.EMP_Teacher_Profile_New
import com.garnedor.intellinectsschool.intellitestschool.timetable.activity.Teacher_Class_Timetable
import com.garnedor.intellinectsschool.intellitestschool.timetable.activity.Teacher_Timetable_Detail
import com.garnedor.intellinectsschool.intellitestschool.videoConference.VideoConferenceWebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Robolectric gives each test a fresh application, so the role that the first test writes to
 * preferences does not carry into the other tests.
 */
@RunWith(RobolectricTestRunner::class)
class IntentCallTest {
    private fun feature(name: String) = FeatureData().apply {
        serviceName = name
        url = "http://portal.test/$name?"
        parentUrl = "http://parent.test/$name"
    }

    /** The screen IntentCall starts for a tile, or null when it starts none. */
    private fun route(activity: Activity, loginType: String, name: String): Intent? {
        // The same school code, mobile and password go into every call, and the expected parent
        // Intellipay URL below is built from them.
        IntentCall.getActivityIntent(activity, loginType, feature(name), "SHARDA", "9000000001", "both123")
        // nextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // route call sees only what its own call started. It returns null when IntentCall started
        // nothing.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun everyTileOpensItsScreenForAParentAndForAnEmployee() {
        // This account holds both roles, and loginType is passed explicitly, so one dashboard
        // serves both the parent table and the employee table.
        val dash = openDashboard(TestSupport.BOTH_MOBILE, TestSupport.BOTH_PASSWORD)
        // Tile name to the activity the parent route must start; the parent Timetable opens
        // Teacher_Timetable_Detail, while the employee one opens Teacher_Class_Timetable.
        val parent = mapOf(
            "News" to NewsActivity::class.java, "Events" to Events_Activity_New::class.java,
            "Inbox" to InboxActivity::class.java, "Attendance" to ParentNewAttendanceActivity::class.java,
            "Discover" to DiscoverWebview::class.java, "LMS" to LMSWebview::class.java,
            "IntelliSports" to SportsWebview::class.java, "Timetable" to Teacher_Timetable_Detail::class.java,
            "Intellipay" to WebViewActivity::class.java)
        // The tile name is the assertion message, so a failure says which tile routed wrong. A
        // tile that started nothing fails at the first !! with a NullPointerException rather than
        // an assertion.
        for ((name, screen) in parent) assertEquals(name, screen.name, route(dash, "parent", name)!!.component!!.className)
        assertEquals("parent", route(dash, "parent", "Inbox")!!.getStringExtra("loginType"))
        // Parent LMS takes parentUrl, not url.
        assertEquals("http://parent.test/LMS", route(dash, "parent", "LMS")!!.getStringExtra("URL"))
        // Parent Intellipay ignores both tile urls and builds its own address, with the school
        // code in the path and the mobile and password as query values.
        assertEquals("https://parent-app.payportal.example/parent/SHARDA?username=9000000001&password=both123",
            route(dash, "parent", "Intellipay")!!.getStringExtra("URL"))
        // A password holding @, & and a space shows the values are percent-encoded: @ becomes %40,
        // & becomes %26 and the space %20, so the & cannot start a new query parameter.
        IntentCall.getActivityIntent(dash, "parent", feature("Intellipay"), "SHARDA", "9000000001", "p@ss&word 1")
        assertEquals("https://parent-app.payportal.example/parent/SHARDA?username=9000000001&password=p%40ss%26word%201",
            shadowOf(dash).nextStartedActivity.getStringExtra("URL"))
        // Online Training has no parent route, so route returns null.
        assertNull(route(dash, "parent", "Online Training"))

        // Both spellings, TimeTable and Timetable, reach the same employee screen. Journal Entry
        // and Student Profile share one activity and are told apart by the from extra. Intellipay
        // and Visitor System share WebViewActivity but carry different URLs.
        val employee = mapOf(
            "News" to NewsActivity::class.java, "Events" to Events_Activity_New::class.java,
            "Inbox" to InboxActivity::class.java, "TimeTable" to Teacher_Class_Timetable::class.java,
            "Timetable" to Teacher_Class_Timetable::class.java, "Attendance" to NewClassGroupAttendanceActivity::class.java,
            "Journal Entry" to Teacher_Journal_class_list::class.java, "Student Profile" to Teacher_Journal_class_list::class.java,
            "Teacher Profile" to EMP_Teacher_Profile_New::class.java, "School Profile" to School_profile::class.java,
            "Dashboard" to DigitalSummary_Activity::class.java, "Discover" to DiscoverWebview::class.java,
            "IntelliSports" to SportsWebview::class.java, "LMS" to LMSWebview::class.java,
            "Intellipay" to WebViewActivity::class.java, "Visitor System" to WebViewActivity::class.java)
        for ((name, screen) in employee) assertEquals(name, screen.name, route(dash, "employee", name)!!.component!!.className)
        assertEquals("employee", route(dash, "employee", "Inbox")!!.getStringExtra("loginType"))
        // from carries the tile name into the screens that several tiles share.
        assertEquals("Attendance", route(dash, "employee", "Attendance")!!.getStringExtra("from"))
        assertEquals("Student Profile", route(dash, "employee", "Student Profile")!!.getStringExtra("from"))
        // Employee Intellipay appends the school code to the tile url.
        assertEquals("http://portal.test/Intellipay?SHARDA", route(dash, "employee", "Intellipay")!!.getStringExtra("URL"))
        // Visitor System passes the tile url unchanged, space and trailing "?" included.
        assertEquals("http://portal.test/Visitor System?", route(dash, "employee", "Visitor System")!!.getStringExtra("URL"))
        assertNull(route(dash, "employee", "Online Training"))

        // commit writes synchronously, so the next route call already sees the School admin role.
        TestSupport.schoolPrefs().edit().putString(Constants.SPEC_ROLE, "School admin").commit()
        // For a School admin, Teacher Profile opens the attendance screen instead of
        // EMP_Teacher_Profile_New, still tagged with from = Teacher Profile.
        val admin = route(dash, "employee", "Teacher Profile")!!
        assertEquals(NewClassGroupAttendanceActivity::class.java.name, admin.component!!.className)
        assertEquals("Teacher Profile", admin.getStringExtra("from"))
    }

    @Test
    fun videoClassesAskForTheCameraThenJoinTheRoom() {
        val dash = openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        // Robolectric records this permission request as a started activity with the
        // REQUEST_PERMISSIONS action, which is why route returns a non-null intent here.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", route(dash, "parent", "Video Conference")!!.action)
        assertEquals(IntentCall.PERMISSION_ALL, shadowOf(dash).lastRequestedPermission.requestCode)

        // With these three permissions granted, the next call goes past the request and starts the
        // room.
        shadowOf(dash.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO)
        IntentCall.getActivityIntent(dash, "parent", feature("Video Conference"), "SHARDA", "", "")
        // peekNextStartedActivity looks without removing, so the intent is still there for
        // nextStartedActivity to take.
        TestSupport.awaitMain("the class room") { shadowOf(dash).peekNextStartedActivity() != null }
        val room = shadowOf(dash).nextStartedActivity
        assertEquals(VideoConferenceWebviewActivity::class.java.name, room.component!!.className)
        // A parent joins as Student, with the class division id that the parent login stored (51).
        assertEquals("51", room.getStringExtra("class_div_id"))
        assertEquals("Student", room.getStringExtra("group"))

        val teacher = openDashboard(TestSupport.TEACHER_MOBILE, TestSupport.TEACHER_PASSWORD)
        IntentCall.getActivityIntent(teacher, "employee", feature("Video Conference"), "SHARDA", "", "")
        // An employee first gets a dialog to choose a room. Tapping the teacher option picks the
        // staff room, whose id and group differ from a parent's.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.rlCustomEmployeeTeacher).performClick()
        TestSupport.awaitMain("the staff room") { shadowOf(teacher).peekNextStartedActivity() != null }
        val staff = shadowOf(teacher).nextStartedActivity
        assertEquals("INTELLTA", staff.getStringExtra("class_div_id"))
        assertEquals("Teacher", staff.getStringExtra("group"))

        // With the token expired, the room request is refused; the test only waits for
        // IntentCall's progress dialog to be dismissed, so a refusal must not leave it showing.
        TestSupport.prefs().edit().putString("token", "expired").commit()
        IntentCall.getActivityIntent(dash, "parent", feature("Video Conference"), "SHARDA", "", "")
        TestSupport.awaitMain("the refusal") { !IntentCall.progressDialog.isShowing }
    }

    /** Launcher, login, home grid, a tile, its screen: as a user goes, for [mobile]. */
    private fun userOpens(mobile: String, password: String, tile: String): Intent {
        // terms_accepted is set before the splash is built, because the splash's next started
        // intent is handed to loginScreen as the login screen's intent.
        TestSupport.prefs().edit().putBoolean("terms_accepted", true).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = TestSupport.loginScreen(mobile, password, shadowOf(splash).nextStartedActivity)
        TestSupport.awaitMain("the login") { shadowOf(login).peekNextStartedActivity() != null }
        // The intent that login starts becomes the dashboard's intent, so the dashboard gets
        // whatever extras login put on it.
        val dash = Robolectric.buildActivity(NewDashboardActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val grid = homeGrid(dash)
        // indexOf returns -1 for a tile not in the list; findViewHolderForAdapterPosition then
        // returns null, and !! fails.
        grid.findViewHolderForAdapterPosition(tileNames(grid).indexOf(tile))!!.itemView.performClick()
        return shadowOf(dash).nextStartedActivity
    }

    @Test
    fun aParentGoesFromTheLauncherToTheNews() {
        val news = userOpens(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD, "News")
        assertEquals(NewsActivity::class.java.name, news.component!!.className)
        // setup takes the news screen through create, start and resume with the tile's intent, so
        // the test also fails if the screen cannot start from what the tile passed.
        Robolectric.buildActivity(NewsActivity::class.java, news).setup()
    }

    @Test
    fun aTeacherGoesFromTheLauncherToTheJournal() {
        // The journal tile carries from = Journal Entry, the same tag the employee routing gives
        // it, and that screen must also start from the intent.
        val journal = userOpens(TestSupport.TEACHER_MOBILE, TestSupport.TEACHER_PASSWORD, "Journal Entry")
        assertEquals(Teacher_Journal_class_list::class.java.name, journal.component!!.className)
        assertEquals("Journal Entry", journal.getStringExtra("from"))
        Robolectric.buildActivity(Teacher_Journal_class_list::class.java, journal).setup()
    }
}
