/*
 * Feeds StudentInfoParserNew the same login answer twice and checks what it writes to preferences,
 * to Constants.TERM_END_DATE and to the facility table. It then feeds a children answer. answer
 * builds the login JSON with only the library link changing, so the second parse shows how a
 * facility already stored is updated.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.profile.model

import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.FacilityDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudentInfoParserNewTest {
    /**
     * Facility 1 is active and facility 2 is not; the library link is the only value that differs
     * between the two parses.
     */
    private fun answer(libraryLink: String) = """{"parent": {"schoolID": "10", "termEndDate": "2027-04-30", "currentDate": "2026-07-01",
        "user": {"id": 501, "role": "Father", "fatherUsername": "9876543210", "fatherPassword": "parent123", "displayName": "Ravi Patil",
          "studentPassword": "st1001", "userRegisterDevice": {"user_id": "U501"}},
        "childData": [{"name": "Aarav Patil"}],
        "facility_details": [
          {"id": "1", "name": "Library", "active": "1", "link": "$libraryLink", "details": "Books", "classDetails": "all"},
          {"id": "2", "name": "Transport", "active": "0", "link": "", "details": "Buses", "classDetails": "all"}]},
      "employee": {"url": "https://portal.example/", "school_db_settings_array": {"db": "sharda"}, "sms_settings": {"sender": "SHRDA"}}}"""

    @Test
    fun anOlderLoginAnswerStoresPrefsAndFacilitiesFoundByName() {
        val context = TestSupport.context()
        val parser = StudentInfoParserNew(context)
        parser.parseStudentData(answer("https://lib.example/old"), "login")
        // The second parse must update the Library row rather than add one: the lookup by name
        // still returns id 1, now with the new link.
        parser.parseStudentData(answer("https://lib.example/new"), "login")
        val prefs = TestSupport.prefs()
        assertEquals("9876543210", prefs.getString("username", null))
        assertEquals("U501", prefs.getString("key_of_uid", null))
        assertEquals("10", prefs.getString("key_of_school_id", null))
        // Nested objects such as sms_settings are stored as compact JSON strings in the school
        // preferences.
        assertEquals("""{"sender":"SHRDA"}""", TestSupport.schoolPrefs().getString("sms_settings", null))
        assertEquals("2027-04-30", Constants.TERM_END_DATE)
        val facilities = FacilityDataSource()
        facilities.open(context)
        val library = facilities.getFacilityByName(context, "Library")
        assertEquals(1, library.id)
        assertEquals("https://lib.example/new", library.link)
        // Canteen is not in the answer, yet the lookup is expected to return an object whose
        // active is "0" rather than null.
        assertEquals("0", facilities.getFacilityByName(context, "Canteen").active)
        // The childrens array is stored as compact JSON under childData.
        parser.parseStudentData_New("""{"childrens": [{"name": "Diya"}]}""", "children")
        assertEquals("""[{"name":"Diya"}]""", prefs.getString("childData", null))
        facilities.deleteTables(context)
    }
}
