package com.garnedor.intellinectsschool.intellitestschool

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garnedor.intellinectsschool.intellitestschool.authentication.LoginActivity
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants as EmployeeKeys
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import om.garnedor.intellinectsschool.ischool.retrofit.APIServices
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import stubs.school.SchoolServer
import java.io.File
import java.lang.reflect.Proxy

/** Shared by the tests: the stand-in server, the preference files, waiting for callbacks, login. */
object TestSupport {
    const val PARENT_MOBILE = "9876543210"
    const val PARENT_PASSWORD = "parent123"
    const val TEACHER_MOBILE = "9123456780"
    const val TEACHER_PASSWORD = "teacher123"
    const val ADMIN_MOBILE = "9988776655"
    const val ADMIN_PASSWORD = "admin123"
    const val BOTH_MOBILE = "9000000001"
    const val BOTH_PASSWORD = "both123"

    /**
     * The running stand-in; the app's server root points at it. Also gives the device the
     * ANDROID_ID a phone has and Robolectric's lacks (login and register send it).
     */
    fun server(): SchoolServer {
        Settings.Secure.putString(context().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        return SchoolServer.start()
    }

    fun context(): Context = RuntimeEnvironment.getApplication()

    /** The main preferences file ("Sharda Mandir School App"). */
    fun prefs(): SharedPreferences = context().getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE)

    /** The employee preferences file ("school_id"). */
    fun schoolPrefs(): SharedPreferences = context().getSharedPreferences("school_id", Context.MODE_PRIVATE)

    /**
     * Runs [block], which may change or replace the stand-in's state entries [names], and then puts
     * back copies of them as they were before. The stand-in's state is shared by every test; its
     * routes look each entry up by name on every request, so replacing an entry is safe.
     */
    fun <T> keeping(vararg names: String, block: () -> T): T {
        val state = server().state
        val saved = names.associateWith { state.get(it)?.deepCopy() }
        try {
            return block()
        } finally {
            saved.forEach { (name, value) -> if (value == null) state.remove(name) else state.add(name, value) }
        }
    }

    /** Replaces the stand-in's list [name] with these records (inside [keeping], which puts it back). */
    fun replaceList(name: String, vararg json: String) {
        server().state.add(name, JsonArray().apply { json.forEach { add(JsonParser.parseString(it)) } })
    }

    /** Gives a list of the stand-in's state exactly these records for the length of [block]. */
    fun <T> withOnly(list: String, vararg json: String, block: () -> T): T = keeping(list) {
        replaceList(list, *json)
        block()
    }

    /** Runs [block] with google.com unresolvable, so Network.isInternetAvailable answers false. */
    fun <T> offline(block: () -> T): T {
        val hosts = File(System.getProperty("jdk.net.hosts.file"))
        val saved = hosts.readText()
        hosts.writeText("")
        try {
            return block()
        } finally {
            hosts.writeText(saved)
        }
    }

    /** Runs the main looper, where Retrofit and Volley deliver, until [done] holds (10 s at most). */
    fun awaitMain(what: String = "the callback", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * Runs the main looper until every call of [service] (an [APIClient] service) is answered and
     * its answer handled: for answers that change nothing a test could wait for.
     */
    fun awaitAnswers(service: APIServices) {
        val create = Proxy.getInvocationHandler(service)
        val retrofit = create.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(create) as Retrofit
        val calls = (retrofit.callFactory() as OkHttpClient).dispatcher()
        awaitMain("the answers") { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The rows of [list] once its adapter is set (and has items, if [nonEmpty]), laid out on a tall
     * screen: one for each item, in the adapter's order.
     */
    fun rows(list: RecyclerView, nonEmpty: Boolean = false): List<View> {
        awaitMain("the list") { list.adapter.let { it != null && (!nonEmpty || it.itemCount > 0) } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** A swipe down on [refresh]: its spinner shows and its listener (which it keeps private) is called. */
    fun pull(refresh: SwipeRefreshLayout) {
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Waits for a dialog that is showing and is no progress dialog, and returns its message. */
    fun awaitDialog(): String {
        awaitMain("a dialog") { ShadowDialog.getLatestDialog().let { it?.isShowing == true && it !is ProgressDialog } }
        return message(ShadowDialog.getLatestDialog())
    }

    fun message(dialog: Dialog): String = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Opens LoginActivity (started by [intent], if given), fills in [mobile] and [password] and
     * presses the login button, as a user does.
     */
    fun loginScreen(mobile: String, password: String, intent: Intent? = null): LoginActivity {
        server()
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.login_user_id).setText(mobile)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        return login
    }

    /**
     * Logs in through LoginActivity as a user does (terms accepted before, unless told otherwise)
     * and returns the screen it starts.
     */
    fun login(mobile: String, password: String, termsAccepted: Boolean = true): Intent {
        prefs().edit().putBoolean("terms_accepted", termsAccepted).commit()
        val login = loginScreen(mobile, password)
        awaitMain("the login answer") { shadowOf(login).peekNextStartedActivity() != null }
        return shadowOf(login).nextStartedActivity
    }

    /**
     * Logs in through LoginActivity and stores what the dashboard stores for the first child of the
     * login answer (the dashboard itself is left out: its requests outlive a test).
     */
    fun parentSession(mobile: String = PARENT_MOBILE, password: String = PARENT_PASSWORD) {
        login(mobile, password)
        val prefs = prefs()
        val login = JSONObject(prefs.getString("login_response", "")!!)
        val child = login.getJSONArray("ParentDetails").getJSONObject(0)
        prefs.edit()
            .putString("intellinectId", child.getString("garnedorId"))
            .putString("classdivId", child.getString("classdivId"))
            .putString("sName", child.getString("name"))
            .putString("schoolClass", child.getString("className"))
            .putString("schoolDiv", child.getString("divisionName"))
            .putString("studentProfile", child.getString("profile"))
            .putString("parent_roles", child.getString("parent"))
            .putString("response_school_id", login.getJSONArray("InstDetails").getJSONObject(0).getString("schoolId"))
            .putString("loginType", "parent")
            .commit()
    }

    /**
     * Logs in and stores what the dashboard stores when the employee role [garnedorId] is chosen
     * (the teacher's own role unless told otherwise).
     */
    fun employeeSession(mobile: String = TEACHER_MOBILE, password: String = TEACHER_PASSWORD,
                        garnedorId: String = "EMP2001", role: String = "4", specRole: String = "Teacher") {
        login(mobile, password)
        prefs().edit().putString("loginType", "employee").commit()
        schoolPrefs().edit().putString(EmployeeKeys.EMPLPYEE_GARNEDOR_ID, garnedorId).putString(EmployeeKeys.EMPLPYEE_ROLE, role)
            .putString("employee_id", garnedorId).putString(EmployeeKeys.SPEC_ROLE, specRole).commit()
    }
}
