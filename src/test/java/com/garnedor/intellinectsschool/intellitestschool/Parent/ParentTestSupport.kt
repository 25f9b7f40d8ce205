package com.garnedor.intellinectsschool.intellitestschool.Parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppExecutors
import org.robolectric.Robolectric
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Shared by the parent screens' tests. */
object ParentTestSupport {
    /** Logs in and opens the dashboard, which writes the prefs of the first child (or role). */
    fun parentSession(mobile: String = TestSupport.PARENT_MOBILE, password: String = TestSupport.PARENT_PASSWORD) {
        Robolectric.buildActivity(NewDashboardActivity::class.java, TestSupport.login(mobile, password)).setup()
    }

    /** Runs the main looper for a second, for answers that change nothing a test could wait for. */
    fun settle() {
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) TestSupport.awaitMain { true }
    }

    /** Runs [block] on the app's disk executor after the work queued there, and returns its result. */
    fun <T> onDisk(block: () -> T): T {
        val done = CountDownLatch(1)
        var result: T? = null
        AppExecutors.getInstance().diskIO().execute { result = block(); done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** The list's rows, laid out on a tall screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}
