package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Profile routes: student/studprofileDetails, one student's card by GarnedorId. */
final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(SchoolServer s) {
        s.signedInRoute(AuthRoutes.API + "student/studprofileDetails", r -> {
            JsonObject student = Data.student(s, r.param("GarnedorId"));
            JsonArray details = new JsonArray();
            if (student != null && Data.schoolCode(s).equals(r.param("schoolcode"))) {
                JsonObject division = Data.division(s, student.get("classDivisionId").getAsString());
                JsonObject d = new JsonObject();
                d.add("sid", student.get("id"));
                d.add("StudentName", student.get("name"));
                d.add("FatherName", student.get("fatherName"));
                d.add("MotherName", student.get("motherName"));
                d.add("fatherMobileNo", student.get("fatherMobileNo"));
                d.add("motherMobileNo", student.get("motherMobileNo"));
                d.add("Address", student.get("address"));
                d.add("grNumber", student.get("grNumber"));
                d.add("rollNo", student.get("rollNo"));
                d.add("gender", student.get("gender"));
                d.addProperty("className", Data.schoolClass(s, division.get("classId").getAsString()).get("className").getAsString());
                d.add("divisionName", division.get("divisionName"));
                d.addProperty("profile_image", s.url(student.get("profile").getAsString()));
                d.addProperty("student_photo", s.url(student.get("profile").getAsString()));
                details.add(d);
            }
            return SchoolServer.answer(details.size() > 0, details.size() > 0 ? "Student details" : "Student not found", "studentDetails", details);
        });
    }
}
