/*
 * Declares the Retrofit endpoints for a school app: sign-in and registration, journals, profiles,
 * attendance, inbox lists, composing circulars, homework and messages, SMS sending, timetables and
 * feature permissions. A caller creates an implementation from a Retrofit instance and calls a
 * method to get an unstarted Call. Running that Call with execute or enqueue sends the request,
 * and the converter turns the response body into the declared model type. Values travel as
 * url-encoded form fields, URL query parameters or multipart parts, and a few methods mix fields
 * with queries. No state is kept here, so most calls pass the token, school code and academic year
 * again on every request.
 */
package om.garnedor.intellinectsschool.ischool.retrofit

import com.garnedor.intellinectsschool.intellitestschool.Parent.attendance.AttendanceNewModel
import com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation.Evaluation_response_model
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.model.Event_response
import com.garnedor.intellinectsschool.intellitestschool.authentication.LogoutModel
import com.garnedor.intellinectsschool.intellitestschool.authentication.New_Login_Model
import com.garnedor.intellinectsschool.intellitestschool.authentication.Registration_Model
import com.garnedor.intellinectsschool.intellitestschool.digital_summary.DigitalSummaryModel
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureModel
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCList
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.SMSDetailsModel
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.SMSList
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.model.StudentByClassDiv_Model
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.AttendanceNewRes
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.AttendanceStudent
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.ClassGroupResponse
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.ClassbyClassGroup
import com.garnedor.intellinectsschool.intellitestschool.teacher.attendance.TermResponse
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.AllClass
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.CommunicationType
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.DivisionByClassList
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.NonTeachersMain
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SMSIndividual
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SMSIndividualNumber
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SMSReceiverType
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SaveCircular
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SaveHomework
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SaveMesssage
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SendSMS
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SendSMSPrincipal
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.StudentMain
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SubjectList
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.TeachersMain
import com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.model.School_profile_Model
import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.TeacherStudentProfile
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.TeacherProfile
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.Teacher_Classlist_Model
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.Teacher_Timetable_Class_Details_Model
import com.garnedor.intellinectsschool.intellitestschool.videoConference.RoomLogin
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface APIServices {

    /************************************************************School App APIs******************************************************/

    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/login")
    fun getLogin(
        @Field("password") password: String,
        @Field("mobile") mobile: String,
        @Field("schoolcode") schoolcode: String,
        @Field("device_id") device_id: String,
        @Field("fcm_device_id") fcm_device_id : String
    ): Call<New_Login_Model>

    /**
     * Registration sends the mobile number and school code with device details (device name, app
     * version, device id and push id) but no password. getLogin sends a password and no device
     * name or version. All six values go in the url-encoded body.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/register")
    fun register(
        @Field("mobile") mobile: String,
        @Field("schoolcode") schoolcode: String,
        @Field("device_name") device_name: String,
        @Field("version") version: String,
        @Field("device_id") device_id: String,
        @Field("fcm_device_id") fcm_device_id : String
    ): Call<Registration_Model>

    /**
     * The Kotlin names strIntellinectsid and strEmployeeRole are sent under the keys "garnedorId"
     * and "role". Renaming the parameters changes nothing on the wire, but editing the annotation
     * strings does. Only the lowercase garnedorId key is sent here, not the capitalized one the
     * journal calls add.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/schoolProfile")
    fun get_schoolProfile(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("academicYear") academicYear: String,
        @Field("garnedorId") strIntellinectsid: String,
        @Field("role") strEmployeeRole: String
    ): Call<School_profile_Model>

    /**
     * Fetches journal categories with only the token, school code and year. Its result type,
     * StudentByClassDiv_Model, is shared by every journal call and by get_studentByClassDiv, so
     * changing a field in that model changes how all of them are parsed.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/journal/categoryDetails")
    fun get_categoryDetails(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("academicYear") academicYear: String
    ): Call<StudentByClassDiv_Model>


    /**
     * "GarnedorId" and "garnedorId" are two different form fields because keys are
     * case-sensitive. Both are sent on every call, so neither can be dropped on the assumption
     * that they repeat each other.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/journal/journalCountByIntId")
    fun get_journalCountByIntId(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("academicYear") academicYear: String,
        @Field("GarnedorId") garnedorIdCap: String,
        @Field("role") role: String,
        @Field("garnedorId") garnedorId: String
    ): Call<StudentByClassDiv_Model>

    /**
     * This has the same pair of case-differing "GarnedorId"/"garnedorId" fields as above,
     * with catId sent between them. Field order in the body follows parameter order.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/journal/journalDetailsByCatId")
    fun get_journalDetailsByCatId(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("academicYear") academicYear: String,
        @Field("GarnedorId") garnedorIdCap: String,
        @Field("catId") catId: String,
        @Field("role") role: String,
        @Field("garnedorId") garnedorId: String
    ): Call<StudentByClassDiv_Model>

    /**
     * Posts a journal entry as a url-encoded form, so the message text travels in the request
     * body. Only the capitalized GarnedorId is sent, together with employee_id and role; unlike
     * the count and detail calls there is no lowercase garnedorId. dateVal and category_id are
     * passed through as plain strings, and no format is imposed here.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/journal/addjournalByIntId")
    fun get_addjournalByIntId(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("academicYear") academicYear: String,
        @Field("GarnedorId") garnedorIdCap: String,
        @Field("message") message: String,
        @Field("dateVal") dateVal: String,
        @Field("category_id") category_id: String,
        @Field("employee_id") employee_id: String,
        @Field("role") role: String
    ): Call<StudentByClassDiv_Model>

    @Multipart
    @POST("schoolAdminApi/public/api/journal/addjournalByIntId")
    fun get_addjournalByIntId_atachment(
        @Query("token") token: String,
        @Query("schoolcode") schoolcode: String,
        @Query("academicYear") academicYear: String,
        @Query("GarnedorId") garnedorIdCap: String,
        @Query("message") message: String,
        @Query("dateVal") dateVal: String,
        @Query("category_id") category_id: String,
        @Query("employee_id") employee_id: String,
        @Part files: MultipartBody.Part,
        @Query("role") role: String
    ): Call<StudentByClassDiv_Model>


    /**
     * Lists the students of one class division, identified by the single classDivisionId key. It
     * shares StudentByClassDiv_Model with the journal calls, so that one model has to parse both
     * student and journal responses.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/student/studentByClassDiv")
    fun get_studentByClassDiv(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("academicYear") academicYear: String,
        @Field("classDivisionId") classDivisionId: String
    ): Call<StudentByClassDiv_Model>

    /**
     * Asks for the dashboard details of one date. The declared result is a bare List, so the
     * converter must build a list directly from the body rather than from a wrapping object. Here
     * dateVal is sent before academicYear, and the Kotlin names strIntellinectsid and
     * strEmployeeRole map to "garnedorId" and "role".
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/dashboardDetailsByDate")
    fun get_digitalSummaryList(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("dateVal") dateVal: String,
        @Field("academicYear") academicYear: String,
        @Field("garnedorId") strIntellinectsid: String,
        @Field("role") strEmployeeRole: String
    ): Call<List<DigitalSummaryModel>>

    /**
     * This sends the same case-differing GarnedorId/garnedorId pair as the journal calls.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/employeeProfile")
    fun get_teachersProfile(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("GarnedorId") garnedorIdCap: String,
        @Field("academicYear") academicYear: String,
        @Field("role") role: String,
        @Field("garnedorId") garnedorId: String
    ): Call<TeacherProfile>

    /**
     * Sends only the capitalized GarnedorId key, with no role and no lowercase garnedorId. This
     * differs from get_teachersProfile just above, which sends both ids and a role.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/student/studprofileDetails")
    fun get_teachers_StudentProfile(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("GarnedorId") garnedorIdCap: String,
        @Field("academicYear") academicYear: String
    ): Call<TeacherStudentProfile>

    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/attendance/parentSideDetailMonthlyAttendance")
    fun getParentNewAttendance(@FieldMap params: MutableMap<String, String>): Call<AttendanceNewModel>

    /**
     * Lists events with only the token, school code and year. No user id or role is sent, so the
     * request is identical for every user of a given school and year.
     */
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/event/eventListApi")
    fun get_events(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("academicYear") academicYear: String
    ): Call<Event_response>

    /************************************************************School App APIs******************************************************/


    /***************************************************Evaluation*****************************************************************/

    @FormUrlEncoded
    @POST("superadmin/evaluationPHPAPIForRB/reportCardDownloadApi.php")
    fun get_Evalution(
        @Field("third_party_student_id") third_party_student_id: String,
        @Field("school_id") school_id: String
    ): Call<Evaluation_response_model>

    /***************************************************Evaluation*****************************************************************/


    /************************************************************Teacher App APIs******************************************************/

    @POST("hmcs_angular_api/public/api/AllClass")
    fun getallClass(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<AllClass>

    /**
     * Has no body annotation, so every value, the token included, goes in the URL query string,
     * and Retrofit sends an empty body with the POST. The five keys match getallClass exactly;
     * only the path and the response type differ.
     */
    @POST("hmcs_angular_api/public/api/communctionTypeList")
    fun getCommunicationTypeListing(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<CommunicationType>

    /**
     * Although it sits among the hmcs_angular_api queries, this path is on schoolAdminApi. It
     * therefore uses the lowercase "schoolcode" key, even though the Kotlin parameter is named
     * schoolCode. classGroup is sent before role and garnedorId.
     */
    @POST("schoolAdminApi/public/api/divisionByClassGroup")
    fun getClassListByClassGroup(
        @Query("token") token: String,
        @Query("schoolcode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("classGroup") classGroup: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<ClassbyClassGroup>


    /**
     * Fetches the SMS receiver types using the same five query keys as getallClass, with all
     * values in the URL and an empty POST body.
     */
    @POST("hmcs_angular_api/public/api/receiverType")
    fun getSMSReceiversTypeList(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<SMSReceiverType>

    /**
     * Uses the same five query keys again. The non-teaching staff list takes no class or division
     * filter, unlike getTeachersList.
     */
    @POST("hmcs_angular_api/public/api/nonteachingList")
    fun getNonTeachersList(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<NonTeachersMain>

    /**
     * Adds classDivId after garnedorId to narrow the teacher list to one class division. An empty
     * string is still sent, as the key with an empty value.
     */
    @POST("hmcs_angular_api/public/api/teacherList")
    fun getTeachersList(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String,
        @Query("classDivId") classDivId: String
    ): Call<TeachersMain>

    /**
     * Uses the same keys as getTeachersList, but classDivId comes before role and garnedorId,
     * because query order follows parameter order.
     */
    @POST("hmcs_angular_api/public/api/studentListing")
    fun getStudentList(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("classDivId") classDivId: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<StudentMain>

    /**
     * Sends a class value and gets back its divisions. Here classValue sits between schoolCode and
     * academicYear.
     */
    @POST("hmcs_angular_api/public/api/divisionByClasses")
    fun getdivisionbyclass(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("classValue") classValue: String,
        @Query("academicYear") academicYear: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<DivisionByClassList>

    /**
     * Staff inbox list. strIntellinectsid is sent as "garnedorId" and strEmployeeRole as "role",
     * the same mapping used by the staff circular, homework and message lists below.
     */
    @POST("hmcs_angular_api/public/api/smsMainListing")
    fun getSMSList(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("garnedorId") strIntellinectsid: String,
        @Query("role") strEmployeeRole: String
    ): Call<SMSList>


    /**
     * This parent variant shares the response type with getSMSList but identifies the audience by
     * classDivId instead of garnedorId and role.
     */
    @POST("hmcs_angular_api/public/api/smsByClassDiv")
    fun getSMSListParent(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("classDivId") classDivId: String
    ): Call<SMSList>

    /**
     * Fetches one SMS in full by mainSmsId. No garnedorId or role is sent, so the request has the
     * same shape whoever makes it.
     */
    @POST("hmcs_angular_api/public/api/smsDetails")
    fun getSMSDetails(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("mainSmsId") mainSmsId: String
    ): Call<SMSDetailsModel>

    /**
     * The staff and parent circular lists call the same path. They differ only in which query keys
     * are sent: garnedorId and role here, className in the parent call.
     */
    @POST("hmcs_angular_api/public/api/circularList")
    fun getCircularList(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("garnedorId") strIntellinectsid: String,
        @Query("role") strEmployeeRole: String
    ): Call<HMCList>


    /**
     * The parent circular list filters by className, while the parent homework and message calls
     * filter by classDivId. The caller must therefore supply a class name here rather than a
     * division id.
     */
    @POST("hmcs_angular_api/public/api/circularList")
    fun getCircularListParent(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("className") className: String
    ): Call<HMCList>

    /**
     * Staff homework list on the same path as getHomeWorkListParent. It sends garnedorId and role
     * instead of classDivId, so the server can tell the two calls apart only by which keys are
     * present.
     */
    @POST("hmcs_angular_api/public/api/homeWorkList")
    fun getHomeWorkList(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("garnedorId") strIntellinectsid: String,
        @Query("role") strEmployeeRole: String
    ): Call<HMCList>

    /**
     * Parent homework list on the same path as getHomeWorkList, keyed by classDivId alone with no
     * user id or role.
     */
    @POST("hmcs_angular_api/public/api/homeWorkList")
    fun getHomeWorkListParent(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("classDivId") classDivId: String
    ): Call<HMCList>

    /**
     * Staff message list. Its keys match getHomeWorkList and getCircularList, and only the path
     * changes.
     */
    @POST("hmcs_angular_api/public/api/messageList")
    fun getMessageList(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("garnedorId") strIntellinectsid: String,
        @Query("role") strEmployeeRole: String
    ): Call<HMCList>

    /**
     * Parent message list keyed by classDivId, with the same shape as getHomeWorkListParent.
     */
    @POST("hmcs_angular_api/public/api/messageList")
    fun getMessageListParent(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("classDivId") classDivId: String
    ): Call<HMCList>

    /**
     * Multipart upload of a circular. All the text, including title and message, goes in the URL
     * query string, and only the files go in the body. class is a Kotlin keyword, so the parameter
     * is classData while the key stays "class". An empty files list leaves the multipart body with
     * no parts, which OkHttp refuses when building it; sendCircular reaches the same path without
     * files.
     */
    @Multipart
    @POST("hmcs_angular_api/public/api/saveCircular_Android")
    fun sendCircular_withattchment(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("type") type: String,
        @Query("grouptype") grouptype: String,
        @Query("title") title: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("is_entry_by") is_entry_by: String,
        @Query("is_employee") is_employee: String,
        @Query("is_ip_addr") is_ip_addr: String,
        @Query("class") classData: String,
        @Part files: List<MultipartBody.Part>
    ): Call<SaveCircular>

    /**
     * Uses the same path and eleven keys as sendCircular_withattchment, minus the files. With no
     * body annotation, everything is in the query string and the POST body is empty.
     */
    @POST("hmcs_angular_api/public/api/saveCircular_Android")
    fun sendCircular(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("type") type: String,
        @Query("grouptype") grouptype: String,
        @Query("title") title: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("is_entry_by") is_entry_by: String,
        @Query("is_employee") is_employee: String,
        @Query("is_ip_addr") is_ip_addr: String,
        @Query("class") classData: String
    ): Call<SaveCircular>

    /**
     * Homework differs from circulars by sending subject and division instead of class. The text
     * again goes in the URL and only the file parts go in the body, so an empty list fails here
     * just as in sendCircular_withattchment.
     */
    @Multipart
    @POST("hmcs_angular_api/public/api/saveHomeWork_Android")
    fun sendHomeWork_withattchment(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("type") type: String,
        @Query("grouptype") grouptype: String,
        @Query("title") title: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("is_entry_by") is_entry_by: String,
        @Query("is_employee") is_employee: String,
        @Query("is_ip_addr") is_ip_addr: String,
        @Query("subject") subject: String,
        @Query("division") division: String,

        @Part files: List<MultipartBody.Part>
    ): Call<SaveHomework>

    /**
     * File-free counterpart of sendHomeWork_withattchment, with the same path and twelve query
     * keys and an empty POST body.
     */
    @POST("hmcs_angular_api/public/api/saveHomeWork_Android")
    fun sendHomeWork(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("type") type: String,
        @Query("grouptype") grouptype: String,
        @Query("title") title: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("is_entry_by") is_entry_by: String,
        @Query("is_employee") is_employee: String,
        @Query("is_ip_addr") is_ip_addr: String,
        @Query("subject") subject: String,
        @Query("division") division: String
    ): Call<SaveHomework>

    /**
     * Message uploads target only a division, with no class or subject key. Otherwise the layout
     * matches the other attachment uploads, including the need for at least one file part.
     */
    @Multipart
    @POST("hmcs_angular_api/public/api/saveMessage_Android")
    fun sendMessage_withattchment(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("type") type: String,
        @Query("grouptype") grouptype: String,
        @Query("title") title: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("is_entry_by") is_entry_by: String,
        @Query("is_employee") is_employee: String,
        @Query("is_ip_addr") is_ip_addr: String,
        @Query("division") division: String,
        @Part files: List<MultipartBody.Part>
    ): Call<SaveMesssage>

    /**
     * File-free counterpart of sendMessage_withattchment, with the same eleven query keys and
     * nothing in the body.
     */
    @POST("hmcs_angular_api/public/api/saveMessage_Android")
    fun sendMessage(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("type") type: String,
        @Query("grouptype") grouptype: String,
        @Query("title") title: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("is_entry_by") is_entry_by: String,
        @Query("is_employee") is_employee: String,
        @Query("is_ip_addr") is_ip_addr: String,
        @Query("division") division: String
    ): Call<SaveMesssage>


    /**
     * Calls the TestApi backend, which takes a "product" key where the other calls send a token.
     * The result is a bare List, so the converter builds it straight from the body.
     */
    @POST("TestApi/public/api/subjectDetails")
    fun getSubjectListing(
        @Query("product") product: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<List<SubjectList>>

    @POST("hmcs_angular_api/public/api/sendSMSToMobile")
    @FormUrlEncoded
    fun sendSMS_Principal(
        @Field("token") token: String,
        @Field("schoolCode") schoolcode: String,
        @Field("academicYear") academicYear: String,
        @Field("smsId") smsId: String,
        @Query("role") role : String,
        @Query("garnedorId") garnedorId: String
    ): Call<SendSMSPrincipal>

    //Send SMS

    /******* Group Message *******/

    @POST("hmcs_angular_api/public/api/sendSMS_android")
    fun sendSMS_Group_NonTeachingStaff(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("message_type") message_type: String,
        @Query("receiver_group_type") receiver_group_type: String,
        @Query("sms_sender") sms_sender: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("ip_addr") ip_addr: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<SendSMS>

    /**
     * All sendSMS_android variants post to one path, and the server can tell them apart only by
     * the receiver_group_type value and by which keys are present. This group variant adds class
     * and division to the non-teaching variant's keys, placed before ip_addr.
     */
    @POST("hmcs_angular_api/public/api/sendSMS_android")
    fun sendSMS_Group_TeachingStaff(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("message_type") message_type: String,
        @Query("receiver_group_type") receiver_group_type: String,
        @Query("sms_sender") sms_sender: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("class") class_data: String,
        @Query("division") division: String,
        @Query("ip_addr") ip_addr: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<SendSMS>

    /**
     * This variant sends no role or garnedorId, unlike the teaching and non-teaching group
     * variants.
     */
    @POST("hmcs_angular_api/public/api/sendSMS_android")
    fun sendSMS_Group_Student(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("message_type") message_type: String,
        @Query("receiver_group_type") receiver_group_type: String,
        @Query("sms_sender") sms_sender: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("class") class_data: String,
        @Query("division") division: String,
        @Query("ip_addr") ip_addr: String
    ): Call<SendSMS>

    /**
     * Group SMS to mobile numbers. The numbers go in the one mobileNos value, and no role or
     * garnedorId is sent. Its keys match sendSMS_Individual_MobileNumber in name and order; only
     * the declared response type differs.
     */
    @POST("hmcs_angular_api/public/api/sendSMS_android")
    fun sendSMS_Group_MobileNumber(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("message_type") message_type: String,
        @Query("receiver_group_type") receiver_group_type: String,
        @Query("sms_sender") sms_sender: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("ip_addr") ip_addr: String,
        @Query("mobileNos") mobileNos: String
    ): Call<SendSMS>


/******* Individual Message *******/


    @POST("hmcs_angular_api/public/api/sendSMS_android")
    fun sendSMS_Individual_NonTeachingStaff(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("message_type") message_type: String,
        @Query("receiver_group_type") receiver_group_type: String,
        @Query("sms_sender") sms_sender: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("garnedorId") garnedorId: String,
        @Query("ip_addr") ip_addr: String,
        @Query("role") role: String
    ): Call<SMSIndividual>

    /**
     * For individual sends, garnedorId comes after division and before ip_addr. This variant
     * sends no role.
     */
    @POST("hmcs_angular_api/public/api/sendSMS_android")
    fun sendSMS_Individual_TeachingStaff(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("message_type") message_type: String,
        @Query("receiver_group_type") receiver_group_type: String,
        @Query("sms_sender") sms_sender: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("class") class_data: String,
        @Query("division") division: String,
        @Query("garnedorId") garnedorId: String,
        @Query("ip_addr") ip_addr: String
    ): Call<SMSIndividual>

    /**
     * Uses the same keys in the same order as sendSMS_Individual_TeachingStaff, and likewise sends
     * no role. Only the values, such as receiver_group_type, separate a student send from a
     * teaching-staff send.
     */
    @POST("hmcs_angular_api/public/api/sendSMS_android")
    fun sendSMS_Individual_Student(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("message_type") message_type: String,
        @Query("receiver_group_type") receiver_group_type: String,
        @Query("sms_sender") sms_sender: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("class") class_data: String,
        @Query("division") division: String,
        @Query("garnedorId") garnedorId: String,
        @Query("ip_addr") ip_addr: String
    ): Call<SMSIndividual>


    /**
     * Uses the same keys and order as sendSMS_Group_MobileNumber, so the two requests differ only
     * in their values. The answer is parsed as SMSIndividualNumber rather than SendSMS.
     */
    @POST("hmcs_angular_api/public/api/sendSMS_android")
    fun sendSMS_Individual_MobileNumber(
        @Query("token") token: String,
        @Query("schoolCode") schoolCode: String,
        @Query("message_type") message_type: String,
        @Query("receiver_group_type") receiver_group_type: String,
        @Query("sms_sender") sms_sender: String,
        @Query("message") message: String,
        @Query("academicYear") academicYear: String,
        @Query("ip_addr") ip_addr: String,
        @Query("mobileNos") mobileNos: String
    ): Call<SMSIndividualNumber>


    /******* Teachers Timetable *******/
    @POST("schoolAdminApi/public/api/teacherClassDiv")
    fun getTeacherlist_Timetable(
        @Query("token") token: String,
        @Query("schoolcode") schoolCode: String,
        @Query("garnedorId") garnedorId: String,
        @Query("academicYear") academicYear: String,
        @Query("role") role: String
    ): Call<Teacher_Classlist_Model>

    /**
     * Loads the timetable for one class and division, taking classId and divisionId as two
     * separate keys. The hmcs_angular_api calls take a single classDivId instead. Being on
     * schoolAdminApi, it sends the lowercase "schoolcode".
     */
    @POST("schoolAdminApi/public/api/timetableClassdiv")
    fun getTeacher_timetable(
        @Query("token") token: String,
        @Query("schoolcode") schoolCode: String,
        @Query("garnedorId") garnedorId: String,
        @Query("academicYear") academicYear: String,
        @Query("classId") classId: String,
        @Query("divisionId") divisionId: String,
        @Query("role") role: String
    ): Call<Teacher_Timetable_Class_Details_Model>

    /******* Attendence Api ******/
    @POST("hmcs_angular_api/public/api/classGroupList")
    @FormUrlEncoded
    fun getClassGroupListing(
        @Field("token") token: String,
        @Field("schoolCode") schoolcode: String,
        @Field("academicYear") academicYear: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<ClassGroupResponse>

    /**
     * role and garnedorId are query parameters while the rest are form fields. The key here is
     * "schoolcode", whereas getClassGroupListing sends "schoolCode".
     */
    @POST("schoolAdminApi/public/api/attendance/classgroupWiseTerm")
    @FormUrlEncoded
    fun getTermListing(
        @Field("token") token: String,
        @Field("schoolcode") schoolcode: String,
        @Field("academicYear") academicYear: String,
        @Field("classgroupId") classgroupId: String,
        @Query("role") role: String,
        @Query("garnedorId") garnedorId: String
    ): Call<TermResponse>

    /**
     * Feature list from the TestApi backend, keyed by product, school code and year, with no token
     * or role. The bare List result is built straight from the body.
     */
    @POST("TestApi/public/api/featuresBySchoolCode")
    fun getFeatureListing(
        @Query("product") product: String,
        @Query("schoolCode") schoolCode: String,
        @Query("academicYear") academicYear: String
    ): Call<List<FeatureModel>>

    /**
     * Returns the same List<FeatureModel> type as getFeatureListing, but from schoolAdminApi,
     * filtered by roleId and sent with a token. Both responses must therefore be lists that the
     * one model can parse.
     */
    @POST("schoolAdminApi/public/api/roles/rolepermissionMob")
    fun getFeatureListingNew(
        @Query("token") token: String,
        @Query("schoolcode") schoolCode: String,
        @Query("academicYear") academicYear: String,
        @Query("roleId") roleId : String
    ): Call<List<FeatureModel>>


    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/attendance/listing")
    fun getattendanceStudentList(
        @FieldMap params: MutableMap<String, String>
    ): Call<AttendanceStudent>

    /**************LOGOUT API******************/
    @POST("/schoolAdminApi/public/api/userlogout")
    fun logoutAPI(
        @Query("mobile") mobile: String,
        @Query("schoolcode") schoolCode: String
    ): Call<LogoutModel>

    /*****************Room Login**************/

    @POST("/schoolAdminApi/public/api/jistiLogin?")
    fun roomLogin(
        @Query("token") token: String,
        @Query("schoolcode") schoolcode: String,
        @Query("classDivId") classDivId: String,
        @Query("role") role: String,
        @Query("group") group: String
    ): Call<RoomLogin>

    /*****************Attendence Save**************/

    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/attendance/add")
    fun saveAttendance(@FieldMap params : MutableMap<String,String>) : Call<AttendanceNewRes>

    /*****************Attendence Send SMS**************/
    @FormUrlEncoded
    @POST("schoolAdminApi/public/api/attendance/sendSMS")
    fun sendAttendance(@FieldMap params : MutableMap<String,String>) : Call<AttendanceNewRes>
}
