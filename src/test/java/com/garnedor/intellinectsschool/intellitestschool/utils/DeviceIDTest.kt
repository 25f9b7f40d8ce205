/*
 * Checks which identifier DeviceID.getDeviceId returns: the Android ID while READ_PHONE_STATE is
 * not granted, and the phone's IMEI once it is granted.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils

import android.Manifest
import android.provider.Settings
import android.telephony.TelephonyManager
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceIDTest {
    @Test
    fun theImeiOnlyWithThePhonePermissionElseTheAndroidId() {
        val context = TestSupport.context()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val phone = shadowOf(context.getSystemService(TelephonyManager::class.java))
        phone.setDeviceId("356938035643809")
        // Both the device id and the IMEI are set to the same value, so the assertion holds
        // whichever telephony call the code reads.
        phone.setImei("356938035643809")
        assertEquals("0123456789abcdef", DeviceID.getDeviceId())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertEquals("356938035643809", DeviceID.getDeviceId())
    }
}
