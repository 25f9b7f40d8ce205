/*
 * Drives SecureTempFeePayment_backup, whose content view is a bare WebView, step by step: the test
 * reads the last loaded URL and reports it finished through the shadow WebViewClient, three times
 * over, so each page load triggers the next. The expected chain is the school login, saving the
 * current academic year id, then a login with the stored username and password. A second case,
 * with no current year, expects an error alert whose button finishes the screen.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.intellipay

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SecureTempFeePayment_backupTest {
    @Test
    fun thePortalOpensOnTheCurrentYearAndLogsIn() {
        TestSupport.server()
        TestSupport.prefs().edit().putString("username", TestSupport.PARENT_MOBILE).putString("password", "parent 123").commit()
        val screen = Robolectric.buildActivity(SecureTempFeePayment_backup::class.java).setup().get()
        val loading = ShadowDialog.getLatestDialog() as ProgressDialog
        // The WebView has no id of its own; it is the first child of the content frame.
        val web = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val pages = mutableListOf<String>()
        TestSupport.awaitMain("the current year id") { shadowOf(web).lastLoadedUrl != null }
        // Each onPageFinished call makes the screen load the next URL, so three rounds collect the
        // whole chain.
        repeat(3) {
            pages += shadowOf(web).lastLoadedUrl
            shadowOf(web).webViewClient.onPageFinished(web, pages.last())
        }
        // The space in the stored password arrives as %20 in the last URL's query.
        assertEquals(listOf("https://portal.example/dashboard/feepay/Login/SHARDA",
            "https://portal.example/dashboard/feepay/SaveAcademicYear/7",
            "https://portal.example/dashboard/feepay/login?txt_username=9876543210&txt_password=parent%20123"), pages)
        assertFalse(loading.isShowing)
    }

    @Test
    fun noCurrentYearEndsTheScreenAfterAnError() = TestSupport.withOnly("academicYears") {
        val screen = Robolectric.buildActivity(SecureTempFeePayment_backup::class.java).setup().get()
        assertEquals("Something is wrong, please try again", TestSupport.awaitDialog())
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
