/*
 * Robolectric tests of the teacher profile screens. An admin walks from class groups to divisions
 * to a division's teachers to one teacher's profile, checking the extras each tap passes to the
 * next screen. A teacher's own profile shows the name and a usage tab listing the school-year
 * months, and the test checks that the restored screen still shows those months after a saved
 * state goes through a Parcel. Offline, an unknown employee id or an expired token each leave the
 * profile with no tabs.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.widget.ListView
import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.ClassListbyClassGroupActivity
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.NewClassGroupAttendanceActivity
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.error
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.next
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.listRows
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.start
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.text
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TeacherProfileTest {
    /**
     * Eleven months, June through April, in the order the usage list shows them.
     */
    private val schoolYear = listOf("Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "Jan", "Feb", "Mar", "Apr")

    /** The month column of the usage tab. */
    private fun usage(screen: EMP_Teacher_Profile_New): List<String> {
        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        TestSupport.awaitMain("the tabs") { tabs.tabCount == 2 }
        val list = screen.supportFragmentManager.fragments.filterIsInstance<Fragment_usage>().single()
            .requireView().findViewById<ListView>(R.id.listview_usage)
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list).text(R.id.teacher_month) }
    }

    private fun profileName(screen: EMP_Teacher_Profile_New): String {
        // Null-safe, so the wait also passes through the time before the view or its text exists.
        val name = { screen.findViewById<TextView>(R.id.tv_student_name)?.text?.toString() }
        TestSupport.awaitMain("the profile") { !name().isNullOrEmpty() }
        return name()!!
    }

    @Test
    fun anAdminBrowsesClassGroupDivisionAndTeachersToATeachersProfile() {
        // Opens an admin employee session with id EMP2002.
        TestSupport.employeeSession(TestSupport.ADMIN_MOBILE, TestSupport.ADMIN_PASSWORD, "EMP2002", "2", "School admin")
        val groups = start(NewClassGroupAttendanceActivity::class.java, Intent().putExtra("from", "Teacher Profile"))
        val groupRows = groups.listRows(R.id.rv_classGroupList)
        assertEquals(listOf("Primary", "Secondary"), groupRows.map { it.text(R.id.tvCLassTitle) })
        groupRows[0].performClick()
        val divisions = start(ClassListbyClassGroupActivity::class.java, groups.next())
        val divisionRows = divisions.listRows(R.id.rvClassList)
        assertEquals(listOf("V-A", "V-B"), divisionRows.map { it.text(R.id.tv_division_name) })
        divisionRows[0].performClick()
        val toTeachers = divisions.next()
        // The division extra joins the division's fields with "|", and the test checks that exact
        // string.
        assertEquals("51|V-A|1|V|1|Primary|V-A", toTeachers.getStringExtra("classDivisionId"))
        val teachers = start(TeacherListctivity::class.java, toTeachers)
        val teacherRows = teachers.listRows(R.id.rvTeacherList)
        assertEquals(listOf("Sunita Kulkarni", "Meera Deshpande"), teacherRows.map { it.text(R.id.tv_teachername) })
        teacherRows[1].performClick()
        val toProfile = teachers.next()
        // The second teacher row passes employee id EMP2003 to the profile.
        assertEquals("EMP2003", toProfile.getStringExtra("employeeId"))
        assertEquals("Meera Deshpande", profileName(start(EMP_Teacher_Profile_New::class.java, toProfile)))
    }

    @Test
    fun aDivisionWithoutTeachersShowsTheServersMessage() {
        TestSupport.employeeSession(TestSupport.ADMIN_MOBILE, TestSupport.ADMIN_PASSWORD, "EMP2002", "2", "School admin")
        // A division id with no teachers makes the list show the server's message in its error
        // view.
        val teachers = start(TeacherListctivity::class.java, Intent().putExtra("classDivisionId", "99|X"))
        assertEquals("No teacher assigned to this class", error(teachers).text.toString())
    }

    @Test
    fun aTeacherSeesOwnProfileAndUsageWhichSurviveSavingTheScreen() {
        TestSupport.employeeSession()
        val intent = Intent().putExtra("from", "Teacher Profile")
        val controller = Robolectric.buildActivity(EMP_Teacher_Profile_New::class.java, intent).setup()
        assertEquals(schoolYear, usage(controller.get()))
        assertEquals("Sunita Kulkarni", profileName(controller.get()))
        val tabs = controller.get().findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Teacher's Profile", "Digital Engagement"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })

        // Saves the state and writes it to a Parcel, then reads it back, so that everything in it
        // must survive parcelling.
        val saved = Bundle()
        controller.saveInstanceState(saved)
        val parcel = Parcel.obtain()
        saved.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = Bundle.CREATOR.createFromParcel(parcel)
        // The class loader is set so the restored Bundle can read the app's own classes.
        restored.classLoader = javaClass.classLoader
        assertEquals(schoolYear, usage(Robolectric.buildActivity(EMP_Teacher_Profile_New::class.java, intent).setup(restored).get()))
    }

    @Test
    fun offlineUnknownOrRefusedTheProfileShowsNoTabs() {
        TestSupport.employeeSession()
        // Started offline, the profile never adds its tabs.
        val screen = TestSupport.offline { start(EMP_Teacher_Profile_New::class.java, Intent().putExtra("from", "Teacher Profile")) }
        assertEquals(0, screen.findViewById<TabLayout>(R.id.tabs).tabCount)
        val unknown = start(EMP_Teacher_Profile_New::class.java, Intent().putExtra("from", "Teacher Profile").putExtra("employeeId", "EMP9999"))
        // The unknown id and the expired token both lead to refusals. awaitAnswers lets both calls
        // finish before the tab counts are read.
        TestSupport.prefs().edit().putString(CommonConstant.TOKEN, "expired").commit()
        val refused = start(EMP_Teacher_Profile_New::class.java, Intent().putExtra("from", "Teacher Profile"))
        TestSupport.awaitAnswers(APIClient.apiService3!!)
        assertEquals(listOf(0, 0), listOf(unknown, refused).map { it.findViewById<TabLayout>(R.id.tabs).tabCount })
    }
}
