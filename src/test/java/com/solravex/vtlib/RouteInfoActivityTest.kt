/*
 * Tests the bus route screen, which shows a driver's details, the pickup and drop stops, the times
 * and a call button. Most tests first sign in to the tracking service against the test server. The
 * screen is then built from intent extras: a person JSON obtained from getDriverInfo, a driver id,
 * and JSON arrays of stops. Without stops, the description fills both stop fields and an empty
 * mobile number hides the call button. Calling requires CALL_PHONE first, and the first back press
 * closes the enlarged photo while the second finishes the screen.
 */
package com.solravex.vtlib

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.solravex.api.AuthCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteInfoActivityTest {
    /**
     * Each stop is an object whose tag is shown as one numbered line.
     */
    private val stops = """[{"tag":"Kothrud Depot"},{"tag":"Paud Phata"}]"""

    /** Signs in to the tracking service as a host app does first; the drivers' info is kept. */
    private fun signIn() {
        TestSupport.server()
        var loaded = false
        // The callback only records the dataLoaded flag; a failed sign-in leaves it false, so the
        // wait below cannot succeed.
        VTLib.getSolraVex().authenticate("VT-9876543210", VTLib.getUserId(), object : AuthCallback {
            override fun onAuthenticated(dataLoaded: Boolean) { loaded = dataLoaded }
            override fun onAuthenticationFailed() {}
        })
        TestSupport.awaitMain("the sign-in") { loaded }
    }

    private fun open(driverId: String, person: String, pickup: String?, drop: String?): RouteInfoActivity {
        val intent = Intent(TestSupport.context(), RouteInfoActivity::class.java)
            .putExtra("ExtraPersonDetail", person).putExtra("ExtraDriverId", driverId)
        // A null stop list means the extra is not put at all, which is different from an empty
        // array.
        pickup?.let { intent.putExtra("ExtraPickupStops", it) }
        drop?.let { intent.putExtra("ExtraDropStops", it) }
        return Robolectric.buildActivity(RouteInfoActivity::class.java, intent).setup().get()
    }

    private fun openSignedIn(): RouteInfoActivity {
        signIn()
        // The person string is the driver data the signed-in library holds for D501, so the screen
        // shows what the server returned.
        return open("D501", VTLib.getSolraVex().getDriverInfo("D501"), stops, stops)
    }

    private fun text(activity: RouteInfoActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theRouteScreenShowsDriverBusStopsAndTimes() {
        val screen = openSignedIn()
        assertEquals("Suresh Gaikwad", text(screen, R.id.txtDriverName))
        assertEquals("Route 7 - Kothrud", text(screen, R.id.txtRouteName))
        assertEquals("MH12 AB 4521", text(screen, R.id.txtVehicleNumber))
        assertEquals("9822001122", text(screen, R.id.txtMobileNumber))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnCall).visibility)
        // Stops are numbered from 1, and every line ends with a newline, the last one included.
        assertEquals("1. Kothrud Depot\n2. Paud Phata\n", text(screen, R.id.txtPickupRouteStops))
        assertEquals("1. Kothrud Depot\n2. Paud Phata\n", text(screen, R.id.txtDropRouteStops))
        assertEquals("7:15 AM - 8:00 AM", text(screen, R.id.txtPickupTime))
        assertEquals("1:30 PM - 2:20 PM", text(screen, R.id.txtDropTime))
    }

    @Test
    fun withoutStopsDriverInfoOrMobileTheScreenShowsTheDescription() {
        // The server is started but there is no sign-in, so the person JSON is written by hand.
        TestSupport.server()
        val person = JSONObject().put("name", "Anil More").put("route", "Route 8 - Aundh")
            .put("desc", "Stops not published yet").put("mobile", "").toString()
        // Pickup is an empty array and drop is absent. Both stop fields are expected to fall back
        // to desc, and the pickup time to stay empty.
        val screen = open("D502", person, "[]", null)
        assertEquals("Stops not published yet", text(screen, R.id.txtPickupRouteStops))
        assertEquals("Stops not published yet", text(screen, R.id.txtDropRouteStops))
        assertEquals("", text(screen, R.id.txtPickupTime))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btnCall).visibility)
    }

    @Test
    fun callingTheDriverAsksForThePermissionThenCalls() {
        val screen = openSignedIn()
        screen.findViewById<View>(R.id.btnCall).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        // The request code 200 must match the code passed to onRequestPermissionsResult below.
        assertEquals(200, request.requestCode)
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0])
        // No call intent may start before the permission is granted.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(screen).nextStartedActivity?.action)

        shadowOf(screen.application).grantPermissions(Manifest.permission.CALL_PHONE)
        // The grant is made on the shadow and the result callback is then called directly, since
        // Robolectric does not answer permission requests by itself.
        screen.onRequestPermissionsResult(200, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val call = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:9822001122", call.dataString)

        // Once the permission is granted, a second tap calls at once without another request.
        screen.findViewById<View>(R.id.btnCall).performClick()
        assertEquals("tel:9822001122", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun tappingThePhotoEnlargesItAndBackClosesIt() {
        val screen = openSignedIn()
        val photo = screen.findViewById<ImageView>(R.id.imgProfilePicture)
        val large = screen.findViewById<ImageView>(R.id.imgProfilePictureLarge)
        // The photo loads asynchronously, so the tap waits until a drawable is set.
        TestSupport.awaitMain("the driver's photo") { photo.drawable != null }
        photo.performClick()
        assertEquals(View.VISIBLE, large.visibility)
        // The first back press only hides the large photo.
        screen.onBackPressed()
        assertEquals(View.GONE, large.visibility)
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
