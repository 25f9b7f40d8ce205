package com.garnedor.intellinectsschool.intellitestschool

import org.robolectric.shadows.ShadowPausedLooper
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubs.school.SchoolServer

/**
 * Before each test: Robolectric gives every test a new Application and data folder but keeps the
 * statics of one class loader. Answers still on their way from the previous test are let land
 * and dropped, and the singletons that hold the previous Application (its database, its local
 * broadcast receivers) are let go, as a new process would start without them.
 */
class TestIsolation : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        SchoolServer.awaitIdle(3_000)
        Thread.sleep(30)
        ShadowPausedLooper.resetLoopers()
        forget("com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom", "instance")
        forget("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance")
        forget("androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory", "sInstance")
    }

    private fun forget(className: String, field: String) {
        val f = Class.forName(className).getDeclaredField(field)
        f.isAccessible = true
        f.set(null, null)
    }
}
