/*
 * Runs two Network calls under Robolectric and checks the text each one hands to its DataCallback:
 * the registration answers and the fee page.
 */
package com.garnedor.intellinectsschool.intellitestschool

import com.garnedor.intellinectsschool.intellitestschool.utils.DataCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Network's Volley calls of registration and the fee portal against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkCallsTest {
    /**
     * Turns a callback-based call into a return value by waiting on the main looper until the
     * callback has stored its text.
     */
    private fun answer(call: (DataCallback) -> Unit): String {
        var result: String? = null
        call(DataCallback { result = it })
        TestSupport.awaitMain { result != null }
        return result!!
    }

    @Test
    fun registrationSendsThePasswordOrSaysWhyNot() {
        val context = TestSupport.context()
        val sms = TestSupport.server().list("smsLog")
        // Counted before the call, so the entry at index sent is the message this registration
        // added.
        val sent = sms.size()
        assertTrue(JSONObject(answer { Network.registration(context, TestSupport.PARENT_MOBILE, it) }).getBoolean("success"))
        assertEquals(TestSupport.PARENT_MOBILE, sms[sent].asJsonObject.get("mobile").asString)
        // A number the server does not know still gets a JSON answer, carrying the explanatory
        // message.
        val unknown = JSONObject(answer { Network.registration(context, "9111111111", it) })
        assertEquals("Mobile number is not register please contact school admin", unknown.getString("message"))
        // A short number yields plain text starting with Error: instead of JSON.
        assertTrue(answer { Network.registration(context, "98765", it) }.startsWith("Error: "))
    }

    @Test
    fun theFeePortalPage() {
        TestSupport.server()
        assertTrue(answer { Network.initFeePay(TestSupport.context(), it) }.contains("Fee payment of Sharda Mandir School"))
        val failed = TestSupport.keeping("school") {
            // Removing the school record makes the fee page request fail, and the failure reaches
            // the callback as Error: text.
            TestSupport.server().state.remove("school")
            answer { Network.initFeePay(TestSupport.context(), it) }
        }
        assertTrue(failed.startsWith("Error: "))
    }
}
