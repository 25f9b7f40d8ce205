package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Helpers of the attendance and teacher-profile tests, which walk the same class-group and division lists.

fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

/** The rows the RecyclerView [id] shows once its list has arrived and it is laid out. */
fun Activity.listRows(id: Int): List<View> = TestSupport.rows(findViewById(id), nonEmpty = true)

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.next(): Intent {
    TestSupport.awaitMain("the next screen") { shadowOf(this).peekNextStartedActivity() != null }
    return shadowOf(this).nextStartedActivity
}

/** The screen's error text, once it shows. */
fun error(activity: Activity): TextView {
    val tvError = activity.findViewById<TextView>(R.id.tvError)
    TestSupport.awaitMain("the error text") { tvError.visibility == View.VISIBLE }
    return tvError
}
