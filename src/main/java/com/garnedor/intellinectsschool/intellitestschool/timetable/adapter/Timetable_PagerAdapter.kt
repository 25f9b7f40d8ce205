/*
 * A ViewPager adapter that builds each day's page on demand: instantiateItem inflates
 * timetable_page, picks that day's period list from the CustomObject by its day name, adds one
 * TextView per period and attaches the page to the container, which destroyItem later detaches.
 * The page view itself is the key object, which is why isViewFromObject compares by identity.
 */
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
 * One page per day: the day's name, then one line per period with that period's start time and
 * subject.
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
        // The name is matched in lower case, so "Monday" and "MONDAY" both pick the monday list; a
        // Sunday or unknown name gives null, and the page then shows only its heading.
        val dayPeriods = when (day.dayname.lowercase()) {
            "monday" -> day.monday
            "tuesday" -> day.tuesday
            "wednesday" -> day.wednesday
            "thursday" -> day.thursday
            "friday" -> day.friday
            "saturday" -> day.saturday
            else -> null
        }
        val periods = page.findViewById<LinearLayout>(R.id.layout_periods)
        dayPeriods.orEmpty().forEach {
            val period = TextView(context)
            period.text = "${it.startTime.orEmpty()}  ${it.subjectName}"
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
