package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.TreeMap;

/** Routes of the parent screens: monthly attendance, events, news posts, report cards. */
final class ParentRoutes {
    private static final String API = AuthRoutes.API;
    /** Status code of a day and the month total it counts in. */
    private static final String[][] TOTALS = {{"p", "totalPresentDays"}, {"a", "totalAbsentDays"},
            {"s", "totalSickLeaves"}, {"hd", "totalHalfDays"}, {"e", "totalExtraCurricularDays"},
            {"h", "totalHoliday"}, {"o", "totalOtherDays"}, {"w", "totalWeeklyoff"}};

    private ParentRoutes() {
    }

    static void register(SchoolServer s) {
        s.signedInRoute(API + "attendance/parentSideDetailMonthlyAttendance", r -> attendance(s, r));
        s.signedInRoute(API + "event/eventListApi", r -> events(s, r));
        s.route("TestApi/public/api/wpNews", r -> news(s, r));
        s.route("superadmin/evaluationPHPAPIForRB/reportCardDownloadApi.php", r -> reportCards(s, r));
    }

    /** The report cards of the student (third_party_student_id) of the school (school_id), as PDF links. */
    private static Object reportCards(SchoolServer s, SchoolServer.Request r) {
        JsonArray cards = new JsonArray();
        if (s.state.getAsJsonObject("school").get("schoolId").getAsString().equals(r.param("school_id"))) {
            for (JsonElement e : s.list("reportCards")) {
                JsonObject card = e.getAsJsonObject();
                if (card.get("garnedorId").getAsString().equals(r.param("third_party_student_id"))) {
                    JsonObject link = new JsonObject();
                    link.add("name", card.get("name"));
                    link.addProperty("rc_pdf_url", s.url(card.get("file").getAsString()));
                    link.add("report_id", card.get("report_id"));
                    cards.add(link);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", cards.size() > 0);
        answer.addProperty("message", cards.size() > 0 ? "Report cards" : "No report card found");
        answer.add("all_rc_urls", cards);
        return answer;
    }

    /** The school's events of the academic year; "sucess" (sic) is the text the app compares. */
    private static Object events(SchoolServer s, SchoolServer.Request r) {
        JsonArray list = new JsonArray();
        if (Data.schoolCode(s).equals(r.param("schoolcode"))) {
            for (JsonElement e : s.list("events")) {
                if (e.getAsJsonObject().get("academicYear").getAsString().equals(r.param("academicYear"))) {
                    JsonObject event = e.getAsJsonObject().deepCopy();
                    event.remove("academicYear");
                    list.add(event);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sucess", list.size() > 0 ? "true" : "false");
        answer.addProperty("message", list.size() > 0 ? "Event list" : "No events found");
        answer.add("eventList", list);
        return answer;
    }

    /** The posts of the school whose SCHOOL_ID is sent, drafts included, as a bare array. */
    private static Object news(SchoolServer s, SchoolServer.Request r) {
        if (r.param("SCHOOL_ID").isEmpty()) {
            return SchoolServer.Reply.json(400, SchoolServer.message(false, "SCHOOL_ID is required"));
        }
        JsonArray posts = new JsonArray();
        for (JsonElement e : s.list("newsPosts")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            if (post.remove("schoolId").getAsString().equals(r.param("SCHOOL_ID"))) {
                String image = post.get("featuredImage").getAsString();
                post.addProperty("featuredImage", image.isEmpty() ? "" : s.url(image));
                posts.add(post);
            }
        }
        return posts;
    }

    /**
     * The child's days of the academic year (the seed's and those a teacher marked), grouped by
     * month with each month's totals.
     */
    private static Object attendance(SchoolServer s, SchoolServer.Request r) {
        String id = r.param("intellinectid");
        JsonObject user = Data.user(s, s.user(r));
        JsonObject student = Data.student(s, id);
        if (student == null || !user.has("children") || !user.getAsJsonArray("children").contains(new JsonPrimitive(id))
                || !student.get("classDivisionId").getAsString().equals(r.param("classDivisionId"))
                || !Data.schoolCode(s).equals(r.param("schoolcode"))) {
            return SchoolServer.Reply.json(404, SchoolServer.message(false, "No such student in this class division"));
        }
        JsonObject school = s.state.getAsJsonObject("school");
        boolean thisYear = school.get("academicYear").getAsString().equals(r.param("academicYear"));
        Map<String, JsonObject> months = new TreeMap<>();
        // The child's days by date: a day a teacher marked replaces the seed's day of that date.
        Map<String, JsonObject> days = new TreeMap<>();
        for (String list : new String[]{"attendance", "attendanceMarks"}) {
            for (JsonElement e : s.list(list)) {
                if (e.getAsJsonObject().get("garnedorId").getAsString().equals(id)) {
                    days.put(e.getAsJsonObject().get("date").getAsString(), e.getAsJsonObject());
                }
            }
        }
        for (JsonObject day : days.values()) {
            String date = day.get("date").getAsString();
            if (!thisYear || date.compareTo(school.get("start_date").getAsString()) < 0
                    || date.compareTo(school.get("end_date").getAsString()) > 0) {
                continue;
            }
            JsonObject month = months.computeIfAbsent(date.substring(0, 7), ParentRoutes::month);
            String status = day.get(day.has("status") ? "status" : "attendance").getAsString();
            for (String[] total : TOTALS) {
                if (total[0].equalsIgnoreCase(status)) {
                    month.addProperty(total[1], month.get(total[1]).getAsInt() + 1);
                }
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("is_date", date);
            detail.addProperty("is_attendance", status);
            month.getAsJsonArray("dateAttendanceDetails").add(detail);
        }
        JsonObject data = new JsonObject();
        data.addProperty("intellinectid", id);
        data.addProperty("classDivisionId", r.param("classDivisionId"));
        data.addProperty("academicYear", r.param("academicYear"));
        JsonArray list = new JsonArray();
        months.values().forEach(list::add);
        data.add("monthlyAttendance", list);
        return SchoolServer.answer(true, "Monthly attendance", "data", data);
    }

    /** An empty month of "yyyy-MM". */
    private static JsonObject month(String yearMonth) {
        JsonObject month = new JsonObject();
        month.addProperty("year", yearMonth.substring(0, 4));
        month.addProperty("month", String.valueOf(Integer.parseInt(yearMonth.substring(5))));
        for (String[] total : TOTALS) {
            month.addProperty(total[1], 0);
        }
        month.add("dateAttendanceDetails", new JsonArray());
        return month;
    }
}
