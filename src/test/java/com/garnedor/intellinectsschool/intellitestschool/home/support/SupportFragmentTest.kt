/*
 * Opens a parent's dashboard on the support tab and taps each item, checking the intent that each
 * tap starts. FAQ and terms of use open web pages with their URLs, help ticket opens
 * TickectHelpActivity, and share sends a text holding the app's store link.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.support

import android.content.Intent
import android.view.View
import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.Parent.help_ticket.TickectHelpActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.support.WebViewActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.tab
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {
    @Test
    fun theSupportItemsOpenFaqTermsHelpTicketAndShare() {
        val dash = openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD).tab(R.id.navigation_support)
        // open taps a view and takes the intent it started off the queue, so each item's check
        // sees only its own intent.
        fun open(id: Int): Intent {
            dash.findViewById<View>(id).performClick()
            return shadowOf(dash).nextStartedActivity
        }
        val faq = open(R.id.layout_faqs)
        assertEquals(WebViewActivity::class.java.name, faq.component!!.className)
        assertEquals(Constants.FAQ_URL, faq.getStringExtra("URL"))
        // Terms of use is checked only for its URL, not for the screen it opens.
        assertEquals(CommonConstant.TERMS_URL, open(R.id.layout_terms_of_use).getStringExtra("URL"))
        assertEquals(TickectHelpActivity::class.java.name, open(R.id.layout_help_ticket).component!!.className)
        val share = open(R.id.layout_share)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Hey check out my app at: " + Constants.PLAY_STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
