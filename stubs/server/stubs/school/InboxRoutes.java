package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Inbox routes: the homework, message, circular and SMS lists and the recipients of one SMS.
 * Seed lists (the compose routes add records of the same shape):
 *   "homework", "messages": id, classDivisionId (the division it is for), subjectName (optional),
 *       title, msgContent (HTML), createdDate ("yyyy-MM-dd HH:mm:ss"), employee (sender's
 *       garnedorId), attachments [{file_original_name, file_size, filepath ("files": a folder of
 *       the server root)}]
 *   "circulars": as messages, with classNames (["V", ...], the classes it is for) in place of
 *       classDivisionId
 *   "sms": id, message, message_type ("group" shows its recipients), receiver_group_type, employee,
 *       classDivisionIds (["51", ...]), created_at, principal (true when sent to the principal too),
 *       recipients [{receiverName, message_mobile_no}]
 * A parent asks by class division (circulars: by class name), an employee by garnedorId and role:
 * the school admin sees every item, other employees the items they sent. Newest first.
 */
final class InboxRoutes {
    static final String API = "hmcs_angular_api/public/api/";

    private InboxRoutes() {
    }

    static void register(SchoolServer s) {
        s.signedInRoute(API + "homeWorkList", r -> list(s, r, "homework"));
        s.signedInRoute(API + "messageList", r -> list(s, r, "messages"));
        s.signedInRoute(API + "circularList", r -> list(s, r, "circulars"));
        s.signedInRoute(API + "smsByClassDiv", r -> list(s, r, "sms"));
        s.signedInRoute(API + "smsMainListing", r -> list(s, r, "sms"));
        s.signedInRoute(API + "smsDetails", r -> {
            JsonObject sms = Data.find(s, "sms", "id", r.param("mainSmsId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("success", sms != null);
            answer.add("data", sms == null ? new JsonArray() : sms.get("recipients"));
            answer.addProperty("principal", sms != null && sms.get("principal").getAsBoolean());
            return answer;
        });
    }

    private static Object list(SchoolServer s, SchoolServer.Request r, String name) {
        JsonObject employee = Data.employee(s, r.param("garnedorId"));
        boolean parent = r.params.containsKey("classDivId") || r.params.containsKey("className");
        if (!parent && (employee == null || !employee.get("role").getAsString().equals(r.param("role")))) {
            return SchoolServer.message(false, "Employee not found");
        }
        boolean admin = !parent && "School admin".equals(employee.get("spec_role").getAsString());
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : s.list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (parent ? forParent(r, o) : admin || r.param("garnedorId").equals(o.get("employee").getAsString())) {
                items.add(name.equals("sms") ? smsRow(s, r, o) : hmcRow(s, o));
            }
        }
        String date = name.equals("sms") ? "created_at" : "createdDate";
        items.sort(Comparator.comparing((JsonObject o) -> o.get(date).getAsString()).reversed());
        JsonArray data = new JsonArray();
        items.forEach(data::add);
        return SchoolServer.answer(true, items.size() + " items", "data", data);
    }

    private static boolean forParent(SchoolServer.Request r, JsonObject o) {
        if (o.has("classNames")) {
            return o.getAsJsonArray("classNames").contains(new JsonPrimitive(r.param("className")));
        }
        if (o.has("classDivisionIds")) {
            return o.getAsJsonArray("classDivisionIds").contains(new JsonPrimitive(r.param("classDivId")));
        }
        return r.param("classDivId").equals(o.get("classDivisionId").getAsString());
    }

    /** A homework, message or circular as HMCData: division alias, sender's names, file URLs. */
    private static JsonObject hmcRow(SchoolServer s, JsonObject o) {
        JsonObject row = o.deepCopy();
        row.remove("employee");
        row.remove("classNames");
        if (o.has("classNames")) {
            row.addProperty("classAlias", join(o.getAsJsonArray("classNames")));
        } else {
            row.add("classAlias", Data.division(s, o.get("classDivisionId").getAsString()).get("classAliase"));
        }
        String[] names = Data.employee(s, o.get("employee").getAsString()).get("name").getAsString().split(" ", 2);
        row.addProperty("fname", names[0]);
        row.addProperty("lname", names.length > 1 ? names[1] : "");
        for (JsonElement a : row.getAsJsonArray("attachments")) {
            JsonObject file = a.getAsJsonObject();
            file.addProperty("filepath", s.url(file.get("filepath").getAsString()));
        }
        return row;
    }

    /** An SMS as SMSData; a parent's row names the parent's division only. */
    private static JsonObject smsRow(SchoolServer s, SchoolServer.Request r, JsonObject o) {
        JsonArray divisions = o.getAsJsonArray("classDivisionIds");
        if (r.params.containsKey("classDivId")) {
            divisions = new JsonArray();
            divisions.add(r.param("classDivId"));
        }
        JsonArray aliases = new JsonArray();
        for (JsonElement d : divisions) {
            aliases.add(Data.division(s, d.getAsString()).get("classAliase"));
        }
        JsonObject row = new JsonObject();
        row.add("id", o.get("id"));
        row.add("mainSmsId", o.get("id"));
        row.addProperty("is_classDivisionId", join(divisions));
        row.addProperty("is_classAlias", join(aliases));
        for (String key : new String[]{"message", "message_type", "receiver_group_type", "created_at"}) {
            row.add(key, o.get(key));
        }
        row.add("senderName", Data.employee(s, o.get("employee").getAsString()).get("name"));
        return row;
    }

    private static String join(JsonArray values) {
        List<String> parts = new ArrayList<>();
        for (JsonElement v : values) {
            parts.add(v.getAsString());
        }
        return String.join(", ", parts);
    }
}
