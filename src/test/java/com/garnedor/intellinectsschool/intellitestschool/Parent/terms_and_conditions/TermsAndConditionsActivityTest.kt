/*
 * Opens TermsAndConditionsActivity, checks its WebView loads CommonConstant.TERMS_URL, then taps
 * Accept and expects terms_accepted set true in prefs and NewDashboardActivity started next.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.terms_and_conditions

import android.webkit.WebView
import android.widget.Button
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsAndConditionsActivityTest {
    @Test
    fun acceptingTheTermsStoresItAndOpensTheDashboard() {
        val terms = Robolectric.buildActivity(TermsAndConditionsActivity::class.java).setup().get()
        assertEquals(CommonConstant.TERMS_URL, shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        terms.findViewById<Button>(R.id.btnAccept).performClick()
        // The false default makes the assertion fail if the key was never written.
        assertTrue(TestSupport.prefs().getBoolean("terms_accepted", false))
        // Only the target class is compared; the intent's extras and flags are not checked.
        assertEquals(NewDashboardActivity::class.java.name, shadowOf(terms).nextStartedActivity.component!!.className)
    }
}
