package com.garnedor.intellinectsschool.intellitestschool

import org.robolectric.shadows.ShadowPausedLooper
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubs.school.SchoolServer

/**
 * Before each test: Robolectric gives every test a new Application and data folder but keeps the
 * statics of one class loader. Answers still on their way from the previous test are let land
 * and dropped, and the singletons that hold the previous Application (its database, its local
 * broadcast receivers, FileProvider's path roots in its storage folders) are let go, as a new
 * process would start without them.
 */
class TestIsolation : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        SchoolServer.awaitIdle(3_000)
        Thread.sleep(30)
        ShadowPausedLooper.resetLoopers()
        forget("com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom", "instance")
        forget("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance")
        forget("androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory", "sInstance")
        // A final map: emptied rather than let go.
        (field("androidx.core.content.FileProvider", "sCache").get(null) as MutableMap<*, *>).clear()
    }

    private fun forget(className: String, field: String) = field(className, field).set(null, null)

    private fun field(className: String, field: String) =
        Class.forName(className).getDeclaredField(field).apply { isAccessible = true }
}
