package stubs.school;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Look-ups in the seed state shared by the routes. */
final class Data {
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

    static JsonObject schoolClass(SchoolServer s, String classId) {
        return find(s, "classes", "classId", classId);
    }
}
