package com.garnedor.intellinectsschool.intellitestschool

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.Robolectric

/** Helpers of the school profile, digital summary, timetable and video class tests. */
object SchoolInfoScreens {
    fun <T : Activity> open(type: Class<T>, extras: Intent = Intent()): T =
        Robolectric.buildActivity(type, Intent(TestSupport.context(), type).putExtras(extras)).setup().get()

    /** The texts of a row's TextViews, in order. */
    fun texts(row: View, vararg ids: Int): List<String> = ids.map { row.findViewById<TextView>(it).text.toString() }
}
