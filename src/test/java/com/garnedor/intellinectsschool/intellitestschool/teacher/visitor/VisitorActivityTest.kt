/*
 * Opens the visitor screen with a "URL" extra under Robolectric and checks that its web view was
 * asked to load that same address.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.visitor

import android.content.Intent
import android.webkit.WebView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.open
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VisitorActivityTest {
    @Test
    fun theVisitorSystemShowsThePageItIsGiven() {
        val url = "https://visitors.example/SHARDA"
        val screen = open(VisitorActivity::class.java, Intent().putExtra("URL", url))
        // The shadow web view records the most recent address passed to it, so equality means the
        // extra reached the web view unchanged.
        assertEquals(url, shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
