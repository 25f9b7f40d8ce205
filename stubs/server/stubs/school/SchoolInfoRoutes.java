package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in routes of the school backend: the school profile (students and today's attendance
 * marks per class group and division, digital engagement per month of the year), the digital
 * summary of one date per class group and class (counted from the homework, messages, circulars
 * and SMS lists), a class division's timetable, and the video rooms: jistiLogin answers whether a
 * room is open, jistiRoom is a plain room page in place of the video engine's.
 * Seed: timetables (one day of a division a record), videoRooms.
 */
final class SchoolInfoRoutes {
    static final String API = AuthRoutes.API;
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private SchoolInfoRoutes() {
    }

    static void register(SchoolServer s) {
        s.signedInRoute(API + "schoolProfile", r -> profile(s, r));
        s.signedInRoute(API + "dashboardDetailsByDate", r -> summary(s, r));
        s.signedInRoute(API + "timetableClassdiv", r -> timetable(s, r));
        s.signedInRoute(API + "jistiLogin", r -> {
            JsonObject room = Data.find(s, "videoRooms", "classDivisionId", r.param("classDivId"));
            boolean open = room != null && room.get("open").getAsBoolean();
            JsonObject answer = new JsonObject();
            answer.addProperty("roomstatus", open);
            answer.addProperty("CallMessage", room == null ? "No video room for this class"
                    : room.get("name").getAsString() + (open ? " is open: joining" : " is closed now"));
            return answer;
        });
        s.route(API + "jistiRoom", r -> {
            JsonObject room = Data.find(s, "videoRooms", "classDivisionId", r.param("classDivId"));
            boolean open = s.user(r) != null && room != null && room.get("open").getAsBoolean();
            String page = "<html><body><h1>" + (open ? room.get("name").getAsString() + "</h1><p>"
                    + r.param("group") + " " + r.param("garnedorId") + " joined</p>" : "This room is not open</h1>")
                    + "</body></html>";
            return new SchoolServer.Reply(open ? 200 : 403, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    static boolean sameSchoolYear(SchoolServer s, SchoolServer.Request r) {
        JsonObject school = s.state.getAsJsonObject("school");
        return school.get("code").getAsString().equals(r.param("schoolcode"))
                && school.get("academicYear").getAsString().equals(r.param("academicYear"));
    }

    private static JsonObject profile(SchoolServer s, SchoolServer.Request r) {
        JsonObject answer = SchoolServer.message(sameSchoolYear(s, r), "School profile");
        if (!sameSchoolYear(s, r)) {
            return answer;
        }
        String today = LocalDate.now().toString();
        JsonArray groups = new JsonArray();
        for (JsonElement e : s.list("classGroups")) {
            JsonObject group = e.getAsJsonObject();
            JsonObject row = attendance(s, divisionsOf(s, group.get("classGroupId").getAsString(), null), today);
            row.add("classGroupName", group.get("classGroupName"));
            groups.add(row);
        }
        JsonArray divisions = new JsonArray();
        for (JsonElement e : s.list("divisions")) {
            JsonObject division = e.getAsJsonObject();
            Set<String> ids = new HashSet<>();
            ids.add(division.get("classDivisionId").getAsString());
            JsonObject row = attendance(s, ids, today);
            row.add("className", division.get("classAliase"));
            divisions.add(row);
        }
        JsonObject details = new JsonObject();
        details.add("monthDetails", months(s, null));
        details.add("attendanceClassgroupDetails", groups);
        details.add("attendanceClassDivisionDetails", divisions);
        JsonArray schoolDetails = new JsonArray();
        schoolDetails.add(details);
        answer.add("schoolDetails", schoolDetails);
        return answer;
    }

    /**
     * Each month of the school year with the homework, messages, circulars, SMS and journal notes
     * written in it: by anyone, or by the one employee given.
     */
    static JsonArray months(SchoolServer s, String employee) {
        JsonArray months = new JsonArray();
        JsonObject school = s.state.getAsJsonObject("school");
        LocalDate end = LocalDate.parse(school.get("end_date").getAsString());
        for (LocalDate m = LocalDate.parse(school.get("start_date").getAsString()).withDayOfMonth(1);
                !m.isAfter(end); m = m.plusMonths(1)) {
            String prefix = m.toString().substring(0, 7);
            JsonObject row = new JsonObject();
            row.addProperty("monthname", m.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            row.addProperty("Homework", by(dated(s, "homework", prefix), "employee", employee));
            row.addProperty("Message", by(dated(s, "messages", prefix), "employee", employee));
            row.addProperty("Circular", by(dated(s, "circulars", prefix), "employee", employee));
            row.addProperty("SMS", by(dated(s, "sms", prefix), "employee", employee));
            row.addProperty("Notes", by(dated(s, "journalEntries", prefix), "employeeId", employee));
            months.add(row);
        }
        return months;
    }

    /** How many of the records the employee wrote (all of them when employee is null). */
    private static int by(JsonArray records, String key, String employee) {
        int n = 0;
        for (JsonElement e : records) {
            n += employee == null || employee.equals(e.getAsJsonObject().get(key).getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** Students of the divisions, and their marks of the day: "P" present, "A" absent. */
    private static JsonObject attendance(SchoolServer s, Set<String> divisions, String date) {
        int present = 0;
        int absent = 0;
        for (JsonElement e : s.list("attendanceMarks")) {
            JsonObject mark = e.getAsJsonObject();
            if (date.equals(mark.get("date").getAsString()) && divisions.contains(mark.get("classDivisionId").getAsString())) {
                present += "P".equals(mark.get("attendance").getAsString()) ? 1 : 0;
                absent += "A".equals(mark.get("attendance").getAsString()) ? 1 : 0;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("students", students(s, divisions));
        row.addProperty("present", present);
        row.addProperty("absent", absent);
        return row;
    }

    /** The division ids of a class group, or of one class when classId is given. */
    private static Set<String> divisionsOf(SchoolServer s, String groupId, String classId) {
        Set<String> ids = new HashSet<>();
        for (JsonElement e : s.list("divisions")) {
            JsonObject division = e.getAsJsonObject();
            String cls = division.get("classId").getAsString();
            if (classId != null ? classId.equals(cls) : groupId.equals(Data.schoolClass(s, cls).get("classGroupId").getAsString())) {
                ids.add(division.get("classDivisionId").getAsString());
            }
        }
        return ids;
    }

    private static int students(SchoolServer s, Set<String> divisions) {
        int n = 0;
        for (JsonElement e : s.list("students")) {
            n += divisions.contains(e.getAsJsonObject().get("classDivisionId").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** The records of a list (homework, messages, circulars, sms, journalEntries) created on a date or in a month. */
    private static JsonArray dated(SchoolServer s, String list, String prefix) {
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list(list)) {
            JsonObject o = e.getAsJsonObject();
            JsonElement created = o.has("createdDate") ? o.get("createdDate") : o.has("dateVal") ? o.get("dateVal") : o.get("created_at");
            if (created != null && created.getAsString().startsWith(prefix)) {
                found.add(o);
            }
        }
        return found;
    }

    private static Object summary(SchoolServer s, SchoolServer.Request r) {
        JsonArray answer = new JsonArray();
        String date = r.param("dateVal");
        if (!sameSchoolYear(s, r) || date.length() != 10 || dated(s, "homework", date).size() + dated(s, "messages", date).size()
                + dated(s, "circulars", date).size() + dated(s, "sms", date).size() == 0) {
            return answer;
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : s.list("classGroups")) {
            JsonObject group = e.getAsJsonObject();
            String id = group.get("classGroupId").getAsString();
            Set<String> names = new HashSet<>();
            for (JsonElement c : s.list("classes")) {
                if (id.equals(c.getAsJsonObject().get("classGroupId").getAsString())) {
                    names.add(c.getAsJsonObject().get("className").getAsString());
                }
            }
            JsonObject row = counts(s, date, divisionsOf(s, id, null), names);
            row.add("group_name", group.get("classGroupName"));
            groups.add(row);
        }
        JsonArray classes = new JsonArray();
        for (JsonElement e : s.list("classes")) {
            JsonObject cls = e.getAsJsonObject();
            Set<String> names = new HashSet<>();
            names.add(cls.get("className").getAsString());
            JsonObject row = counts(s, date, divisionsOf(s, null, cls.get("classId").getAsString()), names);
            row.add("className", cls.get("className"));
            classes.add(row);
        }
        JsonObject day = new JsonObject();
        day.add("digitalClassgroup", groups);
        day.add("digitalClass", classes);
        answer.add(day);
        return answer;
    }

    /** One date's homework, messages, circulars and SMS that reach the divisions or classes, and their students. */
    private static JsonObject counts(SchoolServer s, String date, Set<String> divisions, Set<String> classNames) {
        int[] n = new int[4];
        String[] lists = {"homework", "messages", "circulars", "sms"};
        for (int i = 0; i < lists.length; i++) {
            for (JsonElement e : dated(s, lists[i], date)) {
                JsonObject o = e.getAsJsonObject();
                boolean reaches = false;
                if (o.has("classDivisionId")) {
                    reaches = divisions.contains(o.get("classDivisionId").getAsString());
                }
                for (JsonElement v : o.has("classNames") ? o.getAsJsonArray("classNames") : new JsonArray()) {
                    reaches |= classNames.contains(v.getAsString());
                }
                for (JsonElement v : o.has("classDivisionIds") ? o.getAsJsonArray("classDivisionIds") : new JsonArray()) {
                    reaches |= divisions.contains(v.getAsString());
                }
                n[i] += reaches ? 1 : 0;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("HMC", n[0]);
        row.addProperty("messages", n[1]);
        row.addProperty("circular", n[2]);
        row.addProperty("SMS", n[3]);
        row.addProperty("students", students(s, divisions));
        return row;
    }

    private static JsonObject timetable(SchoolServer s, SchoolServer.Request r) {
        JsonObject division = Data.division(s, r.param("divisionId"));
        JsonArray days = new JsonArray();
        if (sameSchoolYear(s, r) && division != null && division.get("classId").getAsString().equals(r.param("classId"))) {
            for (String day : DAYS) {
                for (JsonElement e : s.list("timetables")) {
                    JsonObject t = e.getAsJsonObject();
                    if (day.equals(t.get("day").getAsString())
                            && t.get("classDivisionId").getAsString().equals(r.param("divisionId"))) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("dayname", day);
                        entry.add(day.toLowerCase(Locale.ROOT), t.get("periods"));
                        days.add(entry);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sucess", days.size() > 0 ? "true" : "false");
        answer.add("timtabarray", days);
        return answer;
    }
}
