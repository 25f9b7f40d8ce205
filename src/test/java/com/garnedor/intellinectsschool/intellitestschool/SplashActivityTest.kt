/*
 * Checks where the launcher screen sends the user. SplashActivity is built and must finish itself,
 * and the class of the activity it started decides each test. A stored loggedInFlag switches that
 * target from the login screen to the dashboard.
 */
package com.garnedor.intellinectsschool.intellitestschool

import com.garnedor.intellinectsschool.intellitestschool.Parent.splash.SplashActivity
import com.garnedor.intellinectsschool.intellitestschool.authentication.LoginActivity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Returns the class name of the activity the splash started. The assertion fails if the splash
     * stays open, and nextStartedActivity also takes that intent off the queue.
     */
    private fun startedBySplash(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun withNothingStoredTheLauncherOpensTheLoginScreen() {
        assertEquals(LoginActivity::class.java.name, startedBySplash())
    }

    @Test
    fun afterALoginTheLauncherOpensTheDashboard() {
        // commit rather than apply, so the flag is written before the splash reads it during
        // setup.
        TestSupport.prefs().edit().putBoolean("loggedInFlag", true).commit()
        assertEquals(NewDashboardActivity::class.java.name, startedBySplash())
    }
}
