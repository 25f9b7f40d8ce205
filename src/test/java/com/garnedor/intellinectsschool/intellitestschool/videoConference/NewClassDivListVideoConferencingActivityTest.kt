/*
 * Tests the teacher's class list for video rooms after a teacher sign-in that runs before each
 * test. Tapping a row asks whether that class's room is open. An open room shows a joining toast
 * and starts the room screen with session extras; the test then launches that screen itself to
 * check the URL it loads. A closed room, no network and a refused token must each leave no screen
 * started, and the list itself shows a dialog when offline or refused.
 */
package com.garnedor.intellinectsschool.intellitestschool.videoConference

import android.net.Uri
import android.webkit.WebView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.open
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.texts
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.awaitDialog
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.rows
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewClassDivListVideoConferencingActivityTest {
    @Before
    fun signIn() {
        openDashboard(TestSupport.TEACHER_MOBILE, TestSupport.TEACHER_PASSWORD)
    }

    private fun toast(): String {
        // The toast is expected only after the room request answers, so this waits until one
        // exists before reading its text.
        TestSupport.awaitMain("the room answer") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aTeacherOpensTheVideoRoomOfAnOpenClass() {
        val screen = open(NewClassDivListVideoConferencingActivity::class.java)
        val rows = rows(screen.findViewById(R.id.teacher_class_list_recycler))
        assertEquals("Class List", texts(screen.window.decorView, R.id.header_text)[0])
        assertEquals(listOf(listOf("V", "A"), listOf("V", "B")), rows.map { texts(it, R.id.teacher_class_name, R.id.teacher_divsion_name) })
        rows[0].performClick()
        assertEquals("V-A class room is open: joining", toast())
        val room = shadowOf(screen).nextStartedActivity
        assertEquals(VideoConferenceWebviewActivity::class.java.name, room.component!!.className)
        // The token is read from preferences at check time, so the extras are compared with
        // whatever the sign-in stored.
        val token = TestSupport.prefs().getString(CommonConstant.TOKEN, "")
        assertEquals(listOf("SHARDA", token, "4", "51", "EMP2001", "Teacher"),
            listOf("schoolCode", "token", "role", "class_div_id", "garnedor_id", "group").map { room.getStringExtra(it) })

        // The captured intent is used to launch the room screen, showing how its extras turn into
        // query parameters. Several keys change spelling on the way, for example class_div_id
        // becomes classDivId and schoolCode becomes schoolcode.
        val page = Uri.parse(shadowOf(Robolectric.buildActivity(VideoConferenceWebviewActivity::class.java, room).setup().get()
            .findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Only the part before the query string is compared with the server root plus the room
        // path.
        assertEquals(TestSupport.server().root() + "schoolAdminApi/public/api/jistiRoom", page.toString().substringBefore('?'))
        assertEquals(listOf("SHARDA", token, "4", "51", "EMP2001", "Teacher"),
            listOf("schoolcode", "token", "role", "classDivId", "garnedorId", "group").map { page.getQueryParameter(it) })
    }

    @Test
    fun aClosedRoomShowsTheServersMessageARefusedLoginEndsTheWaitAndOfflineTheAppSaysSo() {
        val screen = open(NewClassDivListVideoConferencingActivity::class.java)
        val rows = rows(screen.findViewById(R.id.teacher_class_list_recycler))
        rows[1].performClick()
        assertEquals("V-B class room is closed now", toast())
        assertNull(shadowOf(screen).nextStartedActivity)

        // Clears the earlier toast, otherwise toast() would return at once with the stale
        // closed-room text.
        ShadowToast.reset()
        TestSupport.offline { rows[0].performClick() }
        assertEquals(TestSupport.context().getString(R.string.no_internet), toast())
        assertNull(shadowOf(screen).nextStartedActivity)

        TestSupport.prefs().edit().putString(CommonConstant.TOKEN, "expired").commit()
        rows[0].performClick()
        // With an expired token no toast is checked; the test only waits until the progress dialog
        // is gone.
        TestSupport.awaitMain("the spinner to close") { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun offlineOrRefusedTheClassListShowsADialog() {
        TestSupport.offline { open(NewClassDivListVideoConferencingActivity::class.java) }
        assertEquals(TestSupport.context().getString(R.string.no_internet), awaitDialog())

        TestSupport.prefs().edit().putString(CommonConstant.TOKEN, "expired").commit()
        open(NewClassDivListVideoConferencingActivity::class.java)
        assertEquals("Something wrong with server try after sometime", awaitDialog())
    }
}
