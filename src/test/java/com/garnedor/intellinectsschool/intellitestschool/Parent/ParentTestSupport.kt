package com.garnedor.intellinectsschool.intellitestschool.Parent

import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppExecutors
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Shared by the parent screens' tests. */
object ParentTestSupport {
    /**
     * Runs the main looper for a second, for work without a request that changes nothing a test
     * could wait for (a request's answer: TestSupport.awaitAnswers).
     */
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
}
