/*
 * Tests the screen where a user ticks the stops on a route to be alerted about. Each test starts
 * the test server and opens the screen with a route name and id, then waits for the title that
 * marks the end of loading. Tests that store a "pref_gapn" value expect the stops to load; the
 * test without it expects the authentication warning. Ticked stops are saved, so a second opening
 * finds them checked. An unknown route shows the failed-load title, and a route without drop stops
 * shows pickup stops only.
 */
package com.solravex.vtlib

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SelectStopsActivityTest {
    private fun open(routeId: String): SelectStopsActivity {
        TestSupport.server()
        val intent = Intent(TestSupport.context(), SelectStopsActivity::class.java)
            .putExtra("ExtraRouteName", "Route 7").putExtra("ExtraRouteId", routeId)
        return Robolectric.buildActivity(SelectStopsActivity::class.java, intent).setup().get()
    }

    private fun awaitTitle(screen: SelectStopsActivity, id: Int) {
        val title = screen.findViewById<TextView>(R.id.txtTitle)
        // The title switches to a result string once loading ends, so matching it is the signal
        // that the stop lists are ready or have failed.
        TestSupport.awaitMain("the stops") { title.text.toString() == screen.getString(id) }
    }

    private fun stops(screen: SelectStopsActivity, id: Int): List<CheckBox> {
        val layout = screen.findViewById<LinearLayout>(id)
        // Each child row holds its checkbox under chkSelect, and the checkbox text is the stop
        // name.
        return (0 until layout.childCount).map { layout.getChildAt(it).findViewById(R.id.chkSelect) }
    }

    @Test
    fun ticksAlertStopsAndFindsThemTickedNextTime() {
        // The tests that set this stored value expect the sign-in to succeed; the one that leaves
        // it out gets the failure warning.
        VTLib.getAppPref().putString("pref_gapn", "VT-9876543210")
        var screen = open("R7")
        awaitTitle(screen, R.string.SelectStopsForAlert)
        assertEquals("Pickup route: Route 7", screen.findViewById<TextView>(R.id.txtPickupRouteTitle).text.toString())
        val pickup = stops(screen, R.id.layoutPickupRouteStops)
        assertEquals(listOf("Kothrud Depot", "Paud Phata", "Sharda Mandir School"), pickup.map { it.text.toString() })
        assertEquals(3, stops(screen, R.id.layoutDropRouteStops).size)
        // Ticks only the second pickup stop, then Done saves the choice and finishes the screen.
        pickup[1].performClick()
        screen.findViewById<View>(R.id.btnDone).performClick()
        assertTrue(screen.isFinishing)

        screen = open("R7")
        awaitTitle(screen, R.string.SelectStopsForAlert)
        // A fresh screen restores the saved choice: only pickup index 1 is checked, and no drop
        // stop is.
        assertEquals(listOf(false, true, false), stops(screen, R.id.layoutPickupRouteStops).map { it.isChecked })
        assertEquals(listOf(false, false, false), stops(screen, R.id.layoutDropRouteStops).map { it.isChecked })
    }

    @Test
    fun aFailedSignInShowsTheWarning() {
        val screen = open("R7")
        val expected = screen.getString(R.string.AuthenticationFailed)
        TestSupport.awaitMain("the warning") {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() } == expected
        }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutPickupRouteStops).visibility)
    }

    @Test
    fun anUnknownRouteFailsAndARouteWithoutDropStopsShowsPickupOnly() {
        VTLib.getAppPref().putString("pref_gapn", "VT-9876543210")
        var screen = open("R99")
        awaitTitle(screen, R.string.FailedToLoadDropStops)
        // With the failed-load title, the pickup list stays hidden as well.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutPickupRouteStops).visibility)

        screen = open("R8")
        awaitTitle(screen, R.string.SelectStopsForAlert)
        assertEquals(2, stops(screen, R.id.layoutPickupRouteStops).size)
        // R8 is expected to have two pickup stops and no drop stops, so only the drop layout is
        // hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutDropRouteStops).visibility)
    }
}
