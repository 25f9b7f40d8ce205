/*
 * Exercises LoginActivity against the test school server. A good login stores the session and
 * opens the dashboard, or the terms screen if the terms are not yet accepted. A wrong password or
 * empty fields end in a dialog and no next screen. The forgot password, help ticket and website
 * handlers are called directly, and the intent each one starts is checked.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.Parent.help_ticket.TickectHelpActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.support.WebViewActivity
import com.garnedor.intellinectsschool.intellitestschool.Parent.terms_and_conditions.TermsAndConditionsActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Test
    fun aParentLogsInAndTheDashboardOpens() {
        // TestSupport.login sets terms_accepted to true first, waits until an activity is started
        // and returns that intent.
        val next = TestSupport.login(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        assertEquals(NewDashboardActivity::class.java.name, next.component!!.className)
        val prefs = TestSupport.prefs()
        // These values come from the server's login answer that the screen saved; the token is
        // only checked to be non empty.
        assertEquals("SHARDA", prefs.getString("school_code", null))
        assertEquals("2026-27", prefs.getString("academic_years", null))
        assertTrue(prefs.getString("token", "")!!.isNotEmpty())
        assertTrue(prefs.getString("login_response", "")!!.contains("Aarav Patil"))
    }

    @Test
    fun untilTheTermsAreAcceptedALoginOpensTheTermsScreen() {
        // With terms_accepted false, the same successful login starts the terms screen instead of
        // the dashboard.
        val next = TestSupport.login(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD, termsAccepted = false)
        assertEquals(TermsAndConditionsActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val login = TestSupport.loginScreen(TestSupport.PARENT_MOBILE, "wrong")
        // startsWith lets the server's message carry more text after this prefix.
        assertTrue(TestSupport.awaitDialog().startsWith("Invalid username or password"))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun emptyFieldsAskForLoginDetailsWithoutARequest() {
        // awaitDialog skips progress dialogs, so this waits for the message dialog rather than a
        // loading one. The password preference staying unset is the check that the screen stopped
        // before its login step.
        val login = TestSupport.loginScreen("", "")
        assertEquals("Please enter login details.", TestSupport.awaitDialog())
        assertNull(TestSupport.prefs().getString("password", null))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun forgotPasswordOpensTheRegisterScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The handler is called directly with the button as its View argument, without a click.
        login.ForgotPasswordProcess(login.findViewById(R.id.btnForgotPassword))
        assertEquals(RegisterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // Opening the register screen also finishes the login screen.
        assertTrue(login.isFinishing)
    }

    @Test
    fun helpTicketOpensTheTicketScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.SendEmail(login.findViewById(R.id.btnHelpTicket))
        assertEquals(TickectHelpActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSchoolWebsiteOpensInTheWebView() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.Website(login.findViewById(R.id.btnWebsite))
        val next = shadowOf(login).nextStartedActivity
        // The started intent is fed to a real WebViewActivity so the test can read the URL that
        // screen loads. The website address reaches that screen only through the intent.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, next).setup().get()
        assertEquals(Constants.SCHOOL_WEBSITE, shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
