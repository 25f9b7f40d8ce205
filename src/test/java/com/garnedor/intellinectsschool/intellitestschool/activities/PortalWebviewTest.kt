/*
 * Opens DiscoverWebview and LMSWebview with a portal URL in the intent and reads back what the
 * WebView was told to load. That shows how each screen builds the address from the stored session:
 * the token and school code and, for a parent, the child's details, or for LMS a class path. A
 * file the page offers and the offline alert are checked through the shadows of DownloadManager,
 * Toast and Dialog.
 */
package com.garnedor.intellinectsschool.intellitestschool.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.webkit.WebView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.teacher.MyWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The portals the dashboard's Discover and LMS tiles open, with the tile's URL in extra "URL". */
@RunWith(RobolectricTestRunner::class)
class PortalWebviewTest {
    /**
     * The prefix every expected URL is built from; it is only compared as text with what the
     * WebView loaded.
     */
    private val portal = "http://127.0.0.1:9/portal"

    private fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type, Intent().putExtra("URL", portal)).setup().get()

    /**
     * Both portal screens are looked up under the id txtDescription.
     */
    private fun web(screen: Activity) = screen.findViewById<WebView>(R.id.txtDescription)

    /**
     * lastLoadedUrl stays null when the screen never called loadUrl, which the offline test relies
     * on.
     */
    private fun loaded(screen: Activity) = shadowOf(web(screen)).lastLoadedUrl

    @Test
    fun discoverSendsTheSessionAndForAParentTheChild() {
        TestSupport.parentSession()
        val token = TestSupport.prefs().getString("token", "")
        val parent = open(DiscoverWebview::class.java)
        // The spaces in the child's name appear as %20, while the profile value is taken from
        // prefs exactly as stored.
        assertEquals("$portal?token=$token&schoolCode=SHARDA&role=parent&garnedorId=ST1001&profile=" +
            TestSupport.prefs().getString("studentProfile", "") + "&name=Aarav%20Patil&className=V&divisionName=A", loaded(parent))
        assertTrue(shadowOf(web(parent)).webViewClient is MyWebViewClient)
        // The employee session rewrites loginType and token in the same preferences file. The
        // second screen therefore sends only the token, the school code and the role.
        TestSupport.employeeSession()
        val employee = open(DiscoverWebview::class.java)
        assertEquals("$portal?token=${TestSupport.prefs().getString("token", "")}&schoolCode=SHARDA&role=employee", loaded(employee))
    }

    @Test
    fun lmsOpensTheChildsClassForAParentAndThePortalForAnEmployee() {
        TestSupport.parentSession()
        // The stored class is set to 5 while the expected path ends in V. So the path segment is
        // not the raw schoolClass value.
        TestSupport.prefs().edit().putString("schoolClass", "5").commit()
        assertEquals("$portal/SHARDA/V", loaded(open(LMSWebview::class.java)))
        TestSupport.employeeSession()
        assertEquals(portal, loaded(open(LMSWebview::class.java)))
    }

    @Test
    fun aFileThePageOffersGoesToTheDownloadManager() {
        TestSupport.parentSession()
        val screen = open(LMSWebview::class.java)
        // Calls the listener the screen registered on the WebView directly, as a link to a PDF
        // would. The content length 597 is not asserted.
        shadowOf(web(screen)).downloadListener.onDownloadStart("$portal/files/notes.pdf", "Robolectric",
            "attachment; filename=\"notes.pdf\"", "application/pdf", 597)
        val downloads = shadowOf(screen.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // The test gets no request id back, so it takes the first id from 0 to 9 that has a stored
        // request. With requestCount at 1, that is the only one.
        val request = shadowOf((0L..9L).firstNotNullOf { downloads.getRequest(it) })
        assertEquals("$portal/files/notes.pdf", request.uri.toString())
        assertEquals("notes.pdf", request.title)
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineTheAlertTakesTheUserBack() {
        TestSupport.parentSession()
        // Only the screen's creation runs offline; the alert it shows remains the latest dialog
        // afterwards.
        val screen = TestSupport.offline { open(DiscoverWebview::class.java) }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Something wrong with server try after sometime", shadowOf(alert).message)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Pressing OK makes the screen finish. A null loaded URL then shows that nothing was ever
        // loaded.
        TestSupport.awaitMain("the screen to close") { screen.isFinishing }
        assertEquals(null, loaded(screen))
    }
}
