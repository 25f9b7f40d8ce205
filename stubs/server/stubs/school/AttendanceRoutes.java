package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Teacher attendance and the staff browse: class groups, terms and divisions an employee may see
 * (a school admin, super user or principal sees all, a teacher the divisions they are class
 * teacher of), a division's students with the marks of a day, saving marks, the parents'
 * attendance SMS (recorded in smsLog), the teachers of a division and an employee's profile.
 */
final class AttendanceRoutes {
    static final String API = "schoolAdminApi/public/api/";
    static final String HMCS = "hmcs_angular_api/public/api/";
    private static final String[] MARK_NAMES = {"P", "present", "A", "absent", "HD", "on half day",
            "S", "on sick leave", "O", "on other leave", "E", "at an extra-curricular activity"};

    private AttendanceRoutes() {
    }

    static void register(SchoolServer s) {
        s.signedInRoute(HMCS + "classGroupList", r -> classGroups(s, r));
        s.signedInRoute(API + "attendance/classgroupWiseTerm", r -> {
            JsonArray terms = new JsonArray();
            for (JsonElement e : s.list("attendanceTerms")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("classGroupId").getAsString().equals(r.param("classgroupId"))
                        && t.get("academicYear").getAsString().equals(r.param("academicYear"))) {
                    terms.add(pick(t, "termId", "termName"));
                }
            }
            return SchoolServer.answer(terms.size() > 0, terms.size() > 0 ? "Terms" : "No term for this class group", "data", terms);
        });
        s.signedInRoute(API + "divisionByClassGroup", r -> {
            String groupId = r.param("classGroup").split("\\|")[0];
            JsonArray divisions = new JsonArray();
            for (JsonObject d : Data.visibleDivisions(s, r.param("garnedorId"))) {
                JsonObject c = Data.schoolClass(s, d.get("classId").getAsString());
                if (c.get("classGroupId").getAsString().equals(groupId)) {
                    JsonObject row = pick(d, "classDivisionId", "classAliase", "classId");
                    row.add("className", c.get("className"));
                    row.add("classGroupId", c.get("classGroupId"));
                    row.add("classGroupName", Data.find(s, "classGroups", "classGroupId", groupId).get("classGroupName"));
                    divisions.add(row);
                }
            }
            JsonObject details = new JsonObject();
            details.add("divison", divisions);
            JsonArray classdetails = new JsonArray();
            if (divisions.size() > 0) {
                classdetails.add(details);
            }
            JsonObject body = new JsonObject();
            body.add("classdetails", classdetails);
            return body;
        });
        s.signedInRoute(API + "attendance/listing", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject student : students(s, r.param("classDivisionId"))) {
                JsonObject row = new JsonObject();
                row.add("intellinectid", student.get("garnedorId"));
                row.add("name", student.get("name"));
                JsonObject mark = mark(s, r, student.get("garnedorId").getAsString());
                row.addProperty("attendance", mark == null ? "" : mark.get("attendance").getAsString());
                row.addProperty("student_photo", s.url(student.get("profile").getAsString()));
                row.add("rollNo", student.get("rollNo"));
                rows.add(row);
            }
            return SchoolServer.answer(rows.size() > 0, rows.size() > 0 ? "Students" : "No student in this division", "data", rows);
        });
        s.signedInRoute(API + "attendance/add", r -> {
            if (r.param("date").isEmpty() || r.param("attendance").isEmpty()) {
                return SchoolServer.message(false, "Date and attendance are required");
            }
            int saved = 0;
            for (JsonElement e : JsonParser.parseString(r.param("attendance")).getAsJsonArray()) {
                String id = e.getAsJsonObject().get("intellinectid").getAsString();
                JsonObject student = Data.student(s, id);
                if (student == null || !student.get("classDivisionId").getAsString().equals(r.param("classDivisionId"))) {
                    continue;
                }
                JsonObject mark = mark(s, r, id);
                if (mark == null) {
                    mark = new JsonObject();
                    mark.addProperty("classDivisionId", r.param("classDivisionId"));
                    mark.addProperty("date", r.param("date"));
                    mark.addProperty("garnedorId", id);
                    s.list("attendanceMarks").add(mark);
                }
                mark.addProperty("termId", r.param("termId"));
                mark.add("attendance", e.getAsJsonObject().get("attendance"));
                mark.addProperty("markedBy", r.param("garnedorId"));
                saved++;
            }
            return SchoolServer.message(saved > 0, saved > 0 ? "Attendance saved for " + saved + " students"
                    : "No student of this division in the attendance");
        });
        s.signedInRoute(API + "attendance/sendSMS", r -> {
            String school = s.state.getAsJsonObject("school").get("schoolName").getAsString();
            int sent = 0;
            for (JsonObject student : students(s, r.param("classDivisionId"))) {
                JsonObject mark = mark(s, r, student.get("garnedorId").getAsString());
                if (mark != null) {
                    JsonObject sms = new JsonObject();
                    sms.add("mobile", student.get("fatherMobileNo"));
                    sms.addProperty("text", "Dear parent, " + student.get("name").getAsString() + " was "
                            + markName(mark.get("attendance").getAsString()) + " on " + r.param("date") + ". " + school);
                    s.list("smsLog").add(sms);
                    sent++;
                }
            }
            return SchoolServer.message(sent > 0, sent > 0 ? "Attendance SMS sent to " + sent + " parents"
                    : "Attendance of " + r.param("date") + " is not saved yet");
        });
        s.signedInRoute(HMCS + "teacherList", r -> {
            String divisionId = r.param("classDivId").split("\\|")[0];
            JsonObject division = Data.division(s, divisionId);
            JsonArray teachers = new JsonArray();
            for (JsonElement e : s.list("employees")) {
                JsonObject emp = e.getAsJsonObject();
                boolean listed = divisionId.isEmpty() ? emp.get("teaching").getAsBoolean()
                        : division != null && JournalRoutes.teaches(s, emp.get("garnedorId").getAsString(), division);
                if (listed) {
                    JsonObject row = new JsonObject();
                    row.add("fullName", emp.get("name"));
                    row.add("intellinectId", emp.get("garnedorId"));
                    teachers.add(row);
                }
            }
            return SchoolServer.answer(true, teachers.size() > 0 ? "Teachers" : "No teacher assigned to this class", "teachersList", teachers);
        });
        s.signedInRoute(API + "employeeProfile", r -> {
            JsonObject emp = Data.employee(s, r.param("GarnedorId"));
            JsonArray details = new JsonArray();
            if (emp != null) {
                JsonObject row = pick(emp, "experience", "email_id", "dateOfBirth", "mob_no", "address");
                row.add("employeeName", emp.get("name"));
                row.addProperty("profileImage", s.url(emp.get("profile").getAsString()));
                row.add("monthDetails", SchoolInfoRoutes.sameSchoolYear(s, r)
                        ? SchoolInfoRoutes.months(s, emp.get("garnedorId").getAsString()) : new JsonArray());
                details.add(row);
            }
            return SchoolServer.answer(emp != null, emp != null ? "Employee profile" : "No such employee", "empDetails", details);
        });
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, from.get(key));
        }
        return o;
    }

    private static JsonObject classGroups(SchoolServer s, SchoolServer.Request r) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : s.list("classGroups")) {
            String id = e.getAsJsonObject().get("classGroupId").getAsString();
            for (JsonObject d : Data.visibleDivisions(s, r.param("garnedorId"))) {
                if (Data.schoolClass(s, d.get("classId").getAsString()).get("classGroupId").getAsString().equals(id)) {
                    groups.add(e);
                    break;
                }
            }
        }
        return SchoolServer.answer(groups.size() > 0, groups.size() > 0 ? "Class groups" : "No class group assigned", "data", groups);
    }

    private static List<JsonObject> students(SchoolServer s, String classDivisionId) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement e : s.list("students")) {
            if (e.getAsJsonObject().get("classDivisionId").getAsString().equals(classDivisionId)) {
                students.add(e.getAsJsonObject());
            }
        }
        students.sort(Comparator.comparingInt(o -> o.get("rollNo").getAsInt()));
        return students;
    }

    /** The saved mark of a student for the request's division and date, or null. */
    private static JsonObject mark(SchoolServer s, SchoolServer.Request r, String studentId) {
        for (JsonElement e : s.list("attendanceMarks")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("garnedorId").getAsString().equals(studentId) && m.get("date").getAsString().equals(r.param("date"))
                    && m.get("classDivisionId").getAsString().equals(r.param("classDivisionId"))) {
                return m;
            }
        }
        return null;
    }

    private static String markName(String code) {
        for (int i = 0; i < MARK_NAMES.length; i += 2) {
            if (MARK_NAMES[i].equals(code)) {
                return MARK_NAMES[i + 1];
            }
        }
        return code;
    }
}
