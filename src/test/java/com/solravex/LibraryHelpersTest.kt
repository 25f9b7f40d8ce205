/*
 * Exercises three library helpers on plain activities. One locks the orientation to the current
 * one, one averages samples while dropping outliers, and one shows an alert dialog but does
 * nothing for a null activity.
 */
package com.solravex

import android.app.Activity
import android.content.pm.ActivityInfo
import com.solravex.orientation.OrientationUtils
import com.solravex.stats.SampleStatistics
import com.solravex.ui.DialogUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun toggleOrientationLocksTheCurrentOrientation() {
        val portrait = activity()
        OrientationUtils.toggleOrientation(portrait)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.requestedOrientation)
        // The new qualifier applies to activities built after this call, which is why a second
        // activity is created for the landscape case.
        RuntimeEnvironment.setQualifiers("+land")
        val landscape = activity()
        OrientationUtils.toggleOrientation(landscape)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.requestedOrientation)
    }

    @Test
    fun theFilteredAverageLeavesOutlyingSamples() {
        val stats = SampleStatistics()
        // With no samples the filtered average is expected to be 0 rather than a division error.
        assertEquals(0, stats.filteredAverage)
        listOf(10L, 10L, 10L, 40L).forEach { stats.addSample(it) }
        // For the samples 10, 10, 10 and 40 a plain mean would be 17.5, so the expected 10 means
        // the 40 is left out.
        assertEquals(10, stats.filteredAverage)
        stats.clear()
        assertEquals(0, stats.size())
    }

    @Test
    fun showAlertDialogShowsTitleAndMessageAndIgnoresANullActivity() {
        DialogUtils.showAlertDialog(null, "Warning", "Nothing", 0, null)
        // A null activity must produce no dialog, so the latest alert dialog is still null.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        DialogUtils.showAlertDialog(activity(), "Warning", "Bus is late", 0, null)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Warning", dialog.title.toString())
        assertEquals("Bus is late", dialog.message.toString())
    }
}
