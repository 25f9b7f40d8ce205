/*
 * Tests RegisterActivity's password request. register() fills the mobile field and calls the
 * register handler. The outcome is read from the next started activity, the latest toast or
 * dialog, and the SMS log the server keeps.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import android.Manifest
import android.widget.EditText
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    /**
     * Starts the server first, which also gives the device an ANDROID_ID. It then grants storage,
     * phone state and camera permissions before setup, so the screen is created with them already
     * held.
     */
    private fun register(mobile: String): RegisterActivity {
        TestSupport.server()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.register_ph_no).setText(mobile)
        screen.RegisterProcess(screen.findViewById(R.id.btnRegister))
        return screen
    }

    /**
     * Counts the entries of the server's smsLog list for this mobile. The log is shared by every
     * test, so callers compare before and after rather than against a fixed count.
     */
    private fun smsTo(mobile: String) =
        TestSupport.server().list("smsLog").count { it.asJsonObject.get("mobile").asString == mobile }

    @Test
    fun aKnownMobileGetsThePasswordBySmsAndTheLoginScreen() {
        // Counted before registering, because earlier tests may already have sent SMS to the same
        // number.
        val sent = smsTo(TestSupport.TEACHER_MOBILE)
        val screen = register(TestSupport.TEACHER_MOBILE)
        TestSupport.awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("Password will be sent to you via SMS.", ShadowToast.getTextOfLatestToast())
        assertEquals(sent + 1, smsTo(TestSupport.TEACHER_MOBILE))
    }

    @Test
    fun anUnknownMobileShowsTheServersMessage() {
        val screen = register("9111111111")
        // The dialog text comes from the server's answer for a number it does not know.
        assertEquals("Mobile number is not register please contact school admin", TestSupport.awaitDialog())
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aShortNumberIsRefusedWithoutARequest() {
        // Five digits are refused by the screen itself, so the dialog appears with the invalid
        // number message.
        val screen = register("98765")
        assertEquals("Invalid mobile number, please check the entered number.", TestSupport.awaitDialog())
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aReplyWithoutBodyShowsTheServerIssue() {
        // Ten characters with letters in them end in the server connection message, and the screen
        // stays open.
        val screen = register("98765abcde")
        assertEquals("There is an issue with connecting to our server.", TestSupport.awaitDialog())
        assertTrue(!screen.isFinishing)
    }
}
