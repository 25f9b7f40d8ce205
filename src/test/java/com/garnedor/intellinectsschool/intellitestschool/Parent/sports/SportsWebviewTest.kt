/*
 * Checks the URL SportsWebview loads from its URL extra: the stored token and the school code are
 * appended, then the child's id with role Parents for a parent session, or only role Teacher for
 * an employee session. A second case checks that links inside the page stay in the WebView.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.sports

import android.content.Intent
import android.webkit.WebView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SportsWebviewTest {
    /**
     * Only the URL the WebView is asked to load is read; no page content is checked.
     */
    private val portal = "http://127.0.0.1:9/sports"

    private fun loaded(): String {
        val screen = Robolectric.buildActivity(SportsWebview::class.java, Intent().putExtra("URL", portal)).setup().get()
        return shadowOf(screen.findViewById<WebView>(R.id.txtDescription)).lastLoadedUrl
    }

    @Test
    fun sportsSendsTheChildForAParentAndTheRoleForAnEmployee() {
        TestSupport.parentSession()
        // The expected token is read back from prefs, so the check holds whatever token the
        // session stored.
        assertEquals("$portal?token=${TestSupport.prefs().getString("token", "")}&schoolCode=SHARDA&garnedorId=ST1001&role=Parents", loaded())
        // Switching the session in the same test shows the URL is rebuilt from whichever session
        // is current when the screen opens.
        TestSupport.employeeSession()
        assertEquals("$portal?token=${TestSupport.prefs().getString("token", "")}&schoolCode=SHARDA&role=Teacher", loaded())
    }

    @Test
    fun aLinkInsideTheSportsPageOpensInTheApp() {
        TestSupport.parentSession()
        val web = Robolectric.buildActivity(SportsWebview::class.java, Intent().putExtra("URL", portal)).setup().get()
            .findViewById<WebView>(R.id.txtDescription)
        // false from shouldOverrideUrlLoading leaves the WebView to load the link itself.
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "$portal/results"))
    }
}
