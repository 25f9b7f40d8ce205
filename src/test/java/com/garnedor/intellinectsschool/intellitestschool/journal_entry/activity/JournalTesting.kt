package com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Helpers of the journal tests: a signed-in employee, screens, rows and alerts. */
internal object JournalTesting {
    /** Signs in as an employee (the teacher unless told) and opens the dashboard, which stores the employee values. */
    fun employee(mobile: String = TestSupport.TEACHER_MOBILE, password: String = TestSupport.TEACHER_PASSWORD) {
        openDashboard(mobile, password)
    }

    fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, String>): ActivityController<T> {
        val intent = Intent(TestSupport.context(), type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The recycler's rows once its adapter is set (waiting for the answer), laid out. */
    fun rows(activity: Activity, id: Int = R.id.teacher_class_list_recycler): List<View> = TestSupport.rows(activity.findViewById(id))

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()

    /** Waits for an alert with [message]. */
    fun alert(message: String) {
        TestSupport.awaitMain("the alert \"$message\"") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
        }
    }
}
