/*
 * Opens EvaluationActivity_Backup with a parent session and checks that its recycler lists the two
 * term report-card names in order.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation

import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EvaluationActivity_BackupTest {
    @Test
    fun theChildsReportCardsAreListed() {
        TestSupport.parentSession()
        val screen = Robolectric.buildActivity(EvaluationActivity_Backup::class.java).setup().get()
        // There is no wait here, so the list must already be filled when setup() returns.
        assertEquals(listOf("Term 1 Report Card", "Term 2 Report Card"),
            TestSupport.rows(screen.findViewById(R.id.evaluation_recycler_view)).map { it.findViewById<TextView>(R.id.name).text.toString() })
    }
}
