package com.garnedor.intellinectsschool.intellitestschool.inbox

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.robolectric.Robolectric

/** Opening the inbox as the app does, and reading its pages. */
object InboxScreens {
    /** Starts the inbox as the dashboard's Inbox tile does. */
    fun start(loginType: String): InboxActivity =
        Robolectric.buildActivity(InboxActivity::class.java, Intent().putExtra("loginType", loginType)).setup().get()

    fun <T : Fragment> page(inbox: InboxActivity, type: Class<T>): T =
        type.cast(inbox.supportFragmentManager.fragments.first { type.isInstance(it) })

    /** The cards of a page once its list has arrived. */
    fun cards(page: Fragment): List<View> = TestSupport.rows(page.requireView().findViewById(R.id.message_recycler), nonEmpty = true)

    fun titles(page: Fragment) = cards(page).map { it.findViewById<TextView>(R.id.tv_title).text.toString() }

    fun error(page: Fragment): TextView = page.requireView().findViewById(R.id.tvError)

    /** Every text shown in [view], in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
