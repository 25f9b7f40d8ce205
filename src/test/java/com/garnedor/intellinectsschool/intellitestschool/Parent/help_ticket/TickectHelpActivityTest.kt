/*
 * Opens TickectHelpActivity with parent prefs and READ_PHONE_STATE denied on the shadow
 * TelephonyManager. It checks that a chooser still starts around an ACTION_SENDTO mail intent
 * carrying the help address, a subject built from the stored student name and a body with the
 * stored mobile number, and that the screen then finishes.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.help_ticket

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TickectHelpActivityTest {
    @Test
    fun theMailChooserOpensWithTheTicketWithoutThePhonePermission() {
        // The name stored under sName is what the subject quotes after "Ticket from ".
        TestSupport.prefs().edit().putString("loginType", "parent").putString("sName", "Aarav Patil")
            .putString("key_of_mobile_number", TestSupport.PARENT_MOBILE).commit()
        val phone = TestSupport.context().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Denying the permission checks that the mail is built without reading the phone's own
        // details.
        shadowOf(phone).setReadPhoneStatePermission(false)
        val ticket = Robolectric.buildActivity(TickectHelpActivity::class.java).setup().get()
        val chooser = shadowOf(ticket).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("sharda@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertEquals("Ticket from Aarav Patil", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Mobile No: " + TestSupport.PARENT_MOBILE))
        assertTrue(ticket.isFinishing)
    }
}
