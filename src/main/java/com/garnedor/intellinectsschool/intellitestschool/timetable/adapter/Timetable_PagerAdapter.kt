package com.garnedor.intellinectsschool.intellitestschool.timetable.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.CustomObject

/**
 * One page per day: the day's name, then one line per period with Monday's start time of that
 * period (the times the weekly table uses) and the subject.
 */
class Timetable_PagerAdapter(
    private val context: Context,
    private val items: MutableList<CustomObject>,
    viewPager: ViewPager
) : PagerAdapter() {

    override fun getCount() = items.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val day = items[position]
        val page = LayoutInflater.from(context).inflate(R.layout.timetable_page, container, false)
        page.findViewById<TextView>(R.id.txt_day).text = day.dayname
        val subjects = when (day.dayname.lowercase()) {
            "monday" -> day.monday?.map { it.subjectName }
            "tuesday" -> day.tuesday?.map { it.subjectName }
            "wednesday" -> day.wednesday?.map { it.subjectName }
            "thursday" -> day.thursday?.map { it.subjectName }
            "friday" -> day.friday?.map { it.subjectName }
            "saturday" -> day.saturday?.map { it.subjectName }
            else -> null
        }
        val periods = page.findViewById<LinearLayout>(R.id.layout_periods)
        subjects.orEmpty().forEachIndexed { i, subject ->
            val period = TextView(context)
            period.text = "${day.monday?.getOrNull(i)?.startTime.orEmpty()}  $subject"
            period.setPadding(0, 16, 0, 16)
            periods.addView(period)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
