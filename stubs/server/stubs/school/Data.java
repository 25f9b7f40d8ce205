package stubs.school;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Look-ups in the seed state shared by the routes. */
final class Data {
    private static final List<String> SEE_ALL = Arrays.asList("school admin", "super user", "principal");

    private Data() {
    }

    /** The first record of list {@code name} whose {@code key} equals {@code value}, or null. */
    static JsonObject find(SchoolServer s, String name, String key, String value) {
        for (JsonElement e : s.list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static String schoolCode(SchoolServer s) {
        return s.state.getAsJsonObject("school").get("code").getAsString();
    }

    static JsonObject user(SchoolServer s, String mobile) {
        return find(s, "users", "mobile", mobile);
    }

    static JsonObject employee(SchoolServer s, String garnedorId) {
        return find(s, "employees", "garnedorId", garnedorId);
    }

    static JsonObject student(SchoolServer s, String garnedorId) {
        return find(s, "students", "garnedorId", garnedorId);
    }

    static JsonObject division(SchoolServer s, String classDivisionId) {
        return find(s, "divisions", "classDivisionId", classDivisionId);
    }

    /**
     * The divisions employee {@code garnedorId} may see and write to: all of them for a school admin,
     * super user or principal, else those the employee is class teacher of.
     */
    static List<JsonObject> visibleDivisions(SchoolServer s, String garnedorId) {
        JsonObject emp = employee(s, garnedorId);
        boolean all = emp != null && SEE_ALL.contains(emp.get("spec_role").getAsString().toLowerCase());
        List<JsonObject> divisions = new ArrayList<>();
        for (JsonElement e : s.list("divisions")) {
            JsonObject d = e.getAsJsonObject();
            if (all || d.get("classTeacher").getAsString().equals(garnedorId)) {
                divisions.add(d);
            }
        }
        return divisions;
    }

    static JsonObject schoolClass(SchoolServer s, String classId) {
        return find(s, "classes", "classId", classId);
    }
}
