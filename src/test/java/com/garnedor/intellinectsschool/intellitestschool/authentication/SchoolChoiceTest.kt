/*
 * Calls the two branch spinner listeners directly with a bare Spinner and View, and drives
 * LoginActivity's ShowPopup dialog through its proceed and exit buttons. Constants.SCHOOL_CODE and
 * SCHOOL_ID are static state that other tests read, so they are changed here and restored in
 * finally.
 */
package com.garnedor.intellinectsschool.intellitestschool.authentication

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The dormant school choice: branch spinner listeners and the login screen's school popup. */
@RunWith(RobolectricTestRunner::class)
class SchoolChoiceTest {
    @Test
    fun anAvmBranchSetsItsSchoolIdAndOtherSchoolsKeepTheirs() {
        val spinner = Spinner(TestSupport.context())
        val view = View(TestSupport.context())
        // Saved before the loop, so finally can put back both statics even if an assertion fails
        // midway.
        val (code, id) = Constants.SCHOOL_CODE to Constants.SCHOOL_ID
        try {
            // Both listener classes are held to the same mapping, and each starts again from the
            // code avm.
            for (listener in listOf<AdapterView.OnItemSelectedListener>(SchoolSelectionListener(), SchoolSpinnerListener())) {
                Constants.SCHOOL_CODE = "avm"
                // For avm, positions 0, 1 and 2 give the school ids 11, 13 and 12.
                listOf(0 to 11, 1 to 13, 2 to 12).forEach { (position, school) ->
                    listener.onItemSelected(spinner, view, position, 0)
                    assertEquals(school, Constants.SCHOOL_ID)
                }
                Constants.SCHOOL_CODE = "SHARDA"
                // Under any other code, position 0 leaves SCHOOL_ID at 12, the value the avm loop
                // last set at position 2. So the check shows the id is kept, not reset.
                listener.onItemSelected(spinner, view, 0, 0)
                assertEquals(12, Constants.SCHOOL_ID)
            }
        } finally {
            Constants.SCHOOL_CODE = code
            Constants.SCHOOL_ID = id
        }
    }

    @Test
    fun theSchoolPopupProceedsOrLeaves() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.ShowPopup()
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        // Proceed dismisses the popup.
        popup.findViewById<Button>(R.id.btn_proceed).performClick()
        assertFalse(popup.isShowing)
        login.ShowPopup()
        // A new popup is needed because the first was dismissed; exit finishes the login screen
        // itself.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_exit).performClick()
        assertTrue(login.isFinishing)
    }
}
