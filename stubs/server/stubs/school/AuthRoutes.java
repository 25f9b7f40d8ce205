package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sign-in routes: login, register (the password goes "by SMS": recorded in smsLog; a mobile that is
 * not 10 digits is refused with 422, no model body), logout.
 */
final class AuthRoutes {
    static final String API = "schoolAdminApi/public/api/";

    private AuthRoutes() {
    }

    static void register(SchoolServer s) {
        s.route(API + "login", r -> login(s, r));
        s.route(API + "register", r -> {
            if (!r.param("mobile").matches("\\d{10}")) {
                return SchoolServer.Reply.json(422, SchoolServer.message(false, "The mobile must be 10 digits"));
            }
            JsonObject user = Data.user(s, r.param("mobile"));
            if (user == null || !Data.schoolCode(s).equals(r.param("schoolcode"))) {
                return SchoolServer.message(false, "Mobile number is not register please contact school admin");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", r.param("mobile"));
            sms.addProperty("text", "Your password is " + user.get("password").getAsString());
            s.list("smsLog").add(sms);
            return SchoolServer.message(true, "Password sent to the registered mobile number");
        });
        s.route(API + "userlogout", r -> {
            if (Data.user(s, r.param("mobile")) == null) {
                return SchoolServer.message(false, "User not found");
            }
            s.revoke(r.param("mobile"));
            return SchoolServer.message(true, "Logged out");
        });
    }

    private static JsonObject login(SchoolServer s, SchoolServer.Request r) {
        JsonObject user = Data.user(s, r.param("mobile"));
        JsonObject answer = new JsonObject();
        if (user == null || !user.get("password").getAsString().equals(r.param("password"))
                || !Data.schoolCode(s).equals(r.param("schoolcode"))) {
            answer.addProperty("EmpSuccess", false);
            answer.addProperty("EmpMessage", "Invalid credentials");
            answer.addProperty("ParentSuccess", false);
            answer.addProperty("ParentMessage", "Invalid credentials");
            return answer;
        }
        JsonObject school = s.state.getAsJsonObject("school");
        JsonObject employee = user.has("employee") ? Data.employee(s, user.get("employee").getAsString()) : null;

        JsonArray parentDetails = new JsonArray();
        if (user.has("children")) {
            for (JsonElement id : user.getAsJsonArray("children")) {
                JsonObject student = Data.student(s, id.getAsString());
                JsonObject division = Data.division(s, student.get("classDivisionId").getAsString());
                JsonObject child = new JsonObject();
                child.add("id", student.get("id"));
                child.add("name", student.get("name"));
                child.addProperty("className", Data.schoolClass(s, division.get("classId").getAsString()).get("className").getAsString());
                child.add("divisionName", division.get("divisionName"));
                child.addProperty("profile", s.url(student.get("profile").getAsString()));
                child.add("garnedorId", student.get("garnedorId"));
                child.add("studentPassword", student.get("studentPassword"));
                child.add("classdivId", division.get("classDivisionId"));
                child.addProperty("fatherUsername", student.get("fatherMobileNo").getAsString());
                child.addProperty("fatherPassword", "");
                child.addProperty("motherUsername", student.get("motherMobileNo").getAsString());
                child.addProperty("motherPassword", "");
                child.add("parent", user.get("relation"));
                child.add("isirsdivisionName", division.get("classAliase"));
                child.add("classId", division.get("classId"));
                parentDetails.add(child);
            }
        }
        JsonArray empDetails = new JsonArray();
        if (employee != null) {
            JsonObject emp = new JsonObject();
            for (String key : new String[]{"id", "employee_id", "garnedorId", "name", "role", "spec_role",
                    "employee_role_id", "employee_role"}) {
                emp.add(key, employee.get(key));
            }
            emp.addProperty("profile", s.url(employee.get("profile").getAsString()));
            empDetails.add(emp);
        }
        JsonObject inst = new JsonObject();
        inst.add("code", school.get("code"));
        inst.addProperty("role", employee != null ? employee.get("role").getAsString() : school.get("parentRoleId").getAsString());
        inst.addProperty("spec_role", employee != null ? employee.get("spec_role").getAsString() : "Parent");
        inst.add("accademicYear", school.get("academicYear"));
        inst.addProperty("garnedorId", employee != null ? employee.get("garnedorId").getAsString() : "");
        inst.add("schoolId", school.get("schoolId"));
        inst.add("isirsId", school.get("isirsId"));
        JsonArray instDetails = new JsonArray();
        instDetails.add(inst);
        JsonArray parentRole = new JsonArray();
        JsonObject role = new JsonObject();
        role.add("roleId", school.get("parentRoleId"));
        parentRole.add(role);

        answer.addProperty("EmpSuccess", employee != null);
        answer.addProperty("EmpMessage", employee != null ? "Login successful" : "Not an employee");
        answer.addProperty("ParentSuccess", parentDetails.size() > 0);
        answer.addProperty("ParentMessage", parentDetails.size() > 0 ? "Login successful" : "Not a parent");
        answer.add("InstDetails", instDetails);
        answer.add("EmpDetails", empDetails);
        answer.add("school_employee_class_setting_array", new JsonArray());
        answer.add("ParentDetails", parentDetails);
        answer.addProperty("sessionToken", s.issueToken(r.param("mobile")));
        answer.add("parentrole", parentRole);
        return answer;
    }
}
