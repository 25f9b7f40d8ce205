package com.garnedor.intellinectsschool.intellitestschool

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric

/** Helpers of the school profile, digital summary, timetable and video class tests. */
object SchoolInfoScreens {
    fun <T : Activity> open(type: Class<T>, extras: Intent = Intent()): T =
        Robolectric.buildActivity(type, Intent(TestSupport.context(), type).putExtras(extras)).setup().get()

    /** The rows of [rv] once its adapter is set, laid out on a tall screen. */
    fun rows(rv: RecyclerView): List<View> {
        TestSupport.awaitMain("the list") { rv.adapter != null }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The texts of a row's TextViews, in order. */
    fun texts(row: View, vararg ids: Int): List<String> = ids.map { row.findViewById<TextView>(it).text.toString() }
}
