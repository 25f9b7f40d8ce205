package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Journal routes (categories, a student's counts per category and entries of one category, adding
 * an entry with or without one file), the students of a class division, and the employee's class
 * divisions (teacherClassDiv). A teacher (role "4") sees the entries they wrote; other roles see all.
 */
final class JournalRoutes {
    static final String API = AuthRoutes.API;

    private JournalRoutes() {
    }

    static void register(SchoolServer s) {
        s.signedInRoute(API + "teacherClassDiv", r -> classDivisions(s, r));
        s.signedInRoute(API + "student/studentByClassDiv", r -> students(s, r));
        s.signedInRoute(API + "journal/categoryDetails", r -> {
            return SchoolServer.answer(s.list("journalCategories").size() > 0, "Categories", "categoryDetails", s.list("journalCategories"));
        });
        s.signedInRoute(API + "journal/journalCountByIntId", r -> counts(s, r));
        s.signedInRoute(API + "journal/journalDetailsByCatId", r -> details(s, r));
        s.signedInRoute(API + "journal/addjournalByIntId", r -> add(s, r));
    }

    private static JsonObject classDivisions(SchoolServer s, SchoolServer.Request r) {
        String employee = r.param("garnedorId");
        JsonArray subjects = new JsonArray();
        for (JsonElement e : s.list("divisions")) {
            JsonObject division = e.getAsJsonObject();
            String id = division.get("classDivisionId").getAsString();
            if (teaches(s, employee, division)) {
                JsonObject row = new JsonObject();
                row.add("classId", division.get("classId"));
                row.add("className", Data.schoolClass(s, division.get("classId").getAsString()).get("className"));
                row.addProperty("classDiv", id);
                row.add("divisionName", division.get("divisionName"));
                row.addProperty("classDivisionId", id);
                subjects.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sucess", subjects.size() > 0 ? "true" : "false");
        answer.add("teachersSubjects", subjects);
        return answer;
    }

    /** Whether the employee is the division's class teacher or teaches in it (teacherClassDivisions). */
    static boolean teaches(SchoolServer s, String employee, JsonObject division) {
        boolean teaches = employee.equals(division.get("classTeacher").getAsString());
        for (JsonElement t : s.list("teacherClassDivisions")) {
            JsonObject assignment = t.getAsJsonObject();
            teaches |= employee.equals(assignment.get("garnedorId").getAsString())
                    && division.get("classDivisionId").equals(assignment.get("classDivisionId"));
        }
        return teaches;
    }

    private static JsonObject students(SchoolServer s, SchoolServer.Request r) {
        JsonObject division = Data.division(s, r.param("classDivisionId"));
        JsonArray details = new JsonArray();
        for (JsonElement e : s.list("students")) {
            JsonObject student = e.getAsJsonObject();
            if (division != null && student.get("classDivisionId").equals(division.get("classDivisionId"))) {
                JsonObject row = new JsonObject();
                row.add("garnedorId", student.get("garnedorId"));
                row.add("studentName", student.get("name"));
                row.add("rollNo", student.get("rollNo"));
                row.add("className", Data.schoolClass(s, division.get("classId").getAsString()).get("className"));
                row.add("divisionName", division.get("divisionName"));
                row.addProperty("profilePic", s.url(student.get("profile").getAsString()));
                details.add(row);
            }
        }
        return SchoolServer.answer(details.size() > 0, "Students", "studentDetails", details);
    }

    /** The entries of the request's student and year that its role may see, in category {@code catId} (all if null). */
    private static JsonArray entries(SchoolServer s, SchoolServer.Request r, String catId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list("journalEntries")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("studentId").getAsString().equals(r.param("GarnedorId"))
                    && entry.get("academicYear").getAsString().equals(r.param("academicYear"))
                    && (catId == null || entry.get("categoryId").getAsString().equals(catId))
                    && (!"4".equals(r.param("role")) || entry.get("employeeId").getAsString().equals(r.param("garnedorId")))) {
                found.add(entry);
            }
        }
        return found;
    }

    private static JsonObject counts(SchoolServer s, SchoolServer.Request r) {
        JsonArray counts = new JsonArray();
        for (JsonElement e : s.list("journalCategories")) {
            JsonObject category = e.getAsJsonObject();
            int count = entries(s, r, category.get("id").getAsString()).size();
            if (count > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("catId", category.get("id").getAsString());
                row.add("category", category.get("category"));
                row.addProperty("count", count);
                counts.add(row);
            }
        }
        return SchoolServer.answer(counts.size() > 0, "Journal count", "journalCount", counts);
    }

    private static JsonObject details(SchoolServer s, SchoolServer.Request r) {
        JsonArray details = new JsonArray();
        JsonArray entries = entries(s, r, r.param("catId"));
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("message", entry.get("message"));
            row.add("dateVal", entry.get("dateVal"));
            row.add("teacherName", Data.employee(s, entry.get("employeeId").getAsString()).get("name"));
            String file = entry.get("attachment").getAsString();
            row.addProperty("attachment", file.isEmpty() ? "" : s.url(file));
            details.add(row);
        }
        return SchoolServer.answer(details.size() > 0, "Journal details", "studentJournalDetails", details);
    }

    /** Stores the entry; its one file, if sent, is kept in memory and served under uploads/journal/. */
    private static JsonObject add(SchoolServer s, SchoolServer.Request r) {
        if (Data.student(s, r.param("GarnedorId")) == null || Data.employee(s, r.param("employee_id")) == null
                || Data.find(s, "journalCategories", "id", r.param("category_id")) == null
                || r.param("message").trim().isEmpty()) {
            return SchoolServer.message(false, "Journal not added");
        }
        JsonArray list = s.list("journalEntries");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", list.size() + 1);
        entry.addProperty("studentId", r.param("GarnedorId"));
        entry.addProperty("categoryId", Integer.parseInt(r.param("category_id")));
        entry.addProperty("message", r.param("message"));
        entry.addProperty("dateVal", r.param("dateVal"));
        entry.addProperty("employeeId", r.param("employee_id"));
        entry.addProperty("academicYear", r.param("academicYear"));
        String path = "";
        for (SchoolServer.Part part : r.files) {
            if ("attach_path".equals(part.name)) {
                path = "uploads/journal/" + (list.size() + 1) + "/" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                s.route(path, q -> new SchoolServer.Reply(200, "application/octet-stream", part.data));
            }
        }
        entry.addProperty("attachment", path);
        list.add(entry);
        return SchoolServer.message(true, "Journal added successfully");
    }
}
