/*
 * Checks Network.isInternetAvailable on the Robolectric context twice: it must be true normally
 * and false when the same call runs inside TestSupport.offline.
 */
package com.garnedor.intellinectsschool.intellitestschool

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Test
    fun internetIsAvailableOnlyWhileGoogleResolves() {
        assertTrue(Network.isInternetAvailable(TestSupport.context()))
        assertFalse(TestSupport.offline { Network.isInternetAvailable(TestSupport.context()) })
    }
}
