/*
 * Checks the URL SecureEvaluationActivity loads into its WebView: the link extra with the action
 * type, school code, child's id and stored password appended as query fields, and JavaScript
 * switched on. A second case stores a password containing a plus and expects it percent-encoded in
 * the loaded URL.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation

import android.content.Intent
import android.webkit.WebView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecureEvaluationActivityTest {
    @Test
    fun theLinkLoadsWithTheSchoolCodeTheChildsIdAndThePassword() {
        TestSupport.parentSession()
        val link = TestSupport.server().root() + "evaluation/secure.php?"
        val screen = Robolectric.buildActivity(SecureEvaluationActivity::class.java,
            Intent().putExtra("link", link)).setup().get()
        val web = screen.findViewById<WebView>(R.id.web_view_global)
        // The fields are appended straight after the link, so a link ending in "?" gives a
        // well-formed query.
        assertEquals(link + "txtActionType=getEvaluationDetails&txtSchoolCode=SHARDA&txtGarnedorId=ST1001" +
            "&txtPassword=parent123&btnSubmit=Submit", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
    }

    @Test
    fun aPasswordWithAPlusReachesThePageAsStored() {
        TestSupport.parentSession()
        TestSupport.prefs().edit().putString("key_of_password", "parent+123").commit()
        val screen = Robolectric.buildActivity(SecureEvaluationActivity::class.java, Intent().putExtra("link", "x?")).setup().get()
        // A raw plus in a query reads as a space, so it must arrive as %2B for the page to get the
        // password as stored.
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.web_view_global)).lastLoadedUrl.contains("&txtPassword=parent%2B123&"))
    }
}
