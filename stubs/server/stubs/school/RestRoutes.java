package stubs.school;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The fee portal's services that Network calls: the current academic year's row id of a school
 * (seed "academicYears", the school's year is its "academicYear") and the fee-payment landing page.
 */
final class RestRoutes {
    private RestRoutes() {
    }

    static void register(SchoolServer s) {
        s.route("portal_dashboard/WS/index_main.php", r -> {
            JsonObject school = s.state.getAsJsonObject("school");
            if (r.param("action").equals("getCurrentYearRowId")) {
                for (JsonElement e : s.list("academicYears")) {
                    JsonObject year = e.getAsJsonObject();
                    if (year.get("isirsId").getAsString().equals(r.param("SCHOOL_ID"))
                            && year.get("year").equals(school.get("academicYear"))) {
                        return year.get("rowId").getAsString();
                    }
                }
            }
            return SchoolServer.Reply.json(404, SchoolServer.message(false, "No current academic year"));
        });
        s.route("portal_dashboard/feepay/", r -> "<html><body>Fee payment of "
                + s.state.getAsJsonObject("school").get("schoolName").getAsString() + "</body></html>");
    }
}
