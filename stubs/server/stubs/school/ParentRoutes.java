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
        s.route(API + "attendance/parentSideDetailMonthlyAttendance", r -> attendance(s, r));
    }

    /** The child's days of the academic year, grouped by month with each month's totals. */
    private static Object attendance(SchoolServer s, SchoolServer.Request r) {
        String mobile = s.user(r);
        if (mobile == null) {
            return SchoolServer.refused();
        }
        String id = r.param("intellinectid");
        JsonObject user = Data.user(s, mobile);
        JsonObject student = Data.student(s, id);
        if (student == null || !user.has("children") || !user.getAsJsonArray("children").contains(new JsonPrimitive(id))
                || !student.get("classDivisionId").getAsString().equals(r.param("classDivisionId"))
                || !Data.schoolCode(s).equals(r.param("schoolcode"))) {
            return SchoolServer.Reply.json(404, SchoolServer.message(false, "No such student in this class division"));
        }
        JsonObject school = s.state.getAsJsonObject("school");
        boolean thisYear = school.get("academicYear").getAsString().equals(r.param("academicYear"));
        Map<String, JsonObject> months = new TreeMap<>();
        for (JsonElement e : s.list("attendance")) {
            JsonObject day = e.getAsJsonObject();
            String date = day.get("date").getAsString();
            if (!thisYear || !day.get("garnedorId").getAsString().equals(id)
                    || date.compareTo(school.get("start_date").getAsString()) < 0
                    || date.compareTo(school.get("end_date").getAsString()) > 0) {
                continue;
            }
            JsonObject month = months.computeIfAbsent(date.substring(0, 7), ParentRoutes::month);
            String status = day.get("status").getAsString();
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
        JsonObject answer = SchoolServer.message(true, "Monthly attendance");
        answer.add("data", data);
        return answer;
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
