package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The employee's compose screen: communication types, the classes and divisions the employee may
 * write to (a school admin, super user or principal: all; others: the divisions they are class
 * teacher of), students, subjects, SMS receiver groups, non-teaching staff, and the sends. Sent
 * circulars, homework, messages and SMS are added to the inbox's lists ("circulars", "homework",
 * "messages", "sms", in the shape InboxRoutes reads), SMS texts to smsLog; uploaded files are
 * kept in memory and served under uploads/<n>/<name>. Seed: communicationTypes, subjects,
 * smsReceiverTypes.
 */
final class ComposeRoutes {
    static final String API = "hmcs_angular_api/public/api/";

    private interface Handler {
        Object handle(SchoolServer.Request r, JsonObject employee);
    }

    private ComposeRoutes() {
    }

    static void register(SchoolServer s) {
        s.route(API + "communctionTypeList", r -> signedIn(s, r, (q, e) ->
                SchoolServer.answer(true, "Communication types", "communicationData", s.list("communicationTypes"))));
        s.route(API + "AllClass", r -> signedIn(s, r, (q, e) -> {
            JsonArray data = new JsonArray();
            for (JsonElement g : s.list("classGroups")) {
                JsonArray classes = new JsonArray();
                for (JsonElement c : s.list("classes")) {
                    JsonObject cls = c.getAsJsonObject();
                    if (cls.get("classGroupId").equals(g.getAsJsonObject().get("classGroupId"))
                            && !divisions(s, e, cls.get("classId").getAsString()).isEmpty()) {
                        JsonObject row = cls.deepCopy();
                        row.add("classGroupName", g.getAsJsonObject().get("classGroupName"));
                        classes.add(row);
                    }
                }
                JsonObject group = new JsonObject();
                group.add("classes", classes);
                data.add(group);
            }
            return SchoolServer.answer(true, "Classes", "data", data);
        }));
        s.route(API + "divisionByClasses", r -> signedIn(s, r, (q, e) -> {
            JsonArray data = new JsonArray();
            for (String classId : split(q.param("classValue"))) {
                JsonObject cls = Data.schoolClass(s, classId);
                JsonArray rows = new JsonArray();
                for (JsonObject d : divisions(s, e, classId)) {
                    JsonObject row = d.deepCopy();
                    row.add("className", cls.get("className"));
                    row.add("classGroupId", cls.get("classGroupId"));
                    row.add("classGroupName", Data.find(s, "classGroups", "classGroupId", cls.get("classGroupId").getAsString()).get("classGroupName"));
                    rows.add(row);
                }
                JsonObject group = new JsonObject();
                group.add("divison", rows);
                data.add(group);
            }
            return SchoolServer.answer(true, "Divisions", "data", data);
        }));
        s.route(API + "studentListing", r -> signedIn(s, r, (q, e) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement st : s.list("students")) {
                JsonObject student = st.getAsJsonObject();
                if (split(q.param("classDivId")).contains(student.get("classDivisionId").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("intellinectId", student.get("garnedorId"));
                    row.add("studentName", student.get("name"));
                    rows.add(row);
                }
            }
            return SchoolServer.answer(rows.size() > 0, rows.size() > 0 ? "Students" : "No student in these divisions", "studentList", rows);
        }));
        s.route("TestApi/public/api/subjectDetails", r -> {
            r.params.put("token", r.param("product"));
            return signedIn(s, r, (q, e) -> s.list("subjects"));
        });
        s.route(API + "receiverType", r -> signedIn(s, r, (q, e) ->
                SchoolServer.answer(true, "Receiver groups", "data", s.list("smsReceiverTypes"))));
        s.route(API + "nonteachingList", r -> signedIn(s, r, (q, e) ->
                SchoolServer.answer(true, "Non teaching staff", "nonTeachersList", staff(s, false, null))));
        s.route(API + "saveCircular_Android", r -> signedIn(s, r, (q, e) -> save(s, q, e, "circulars", "Circular")));
        s.route(API + "saveHomeWork_Android", r -> signedIn(s, r, (q, e) -> save(s, q, e, "homework", "Homework")));
        s.route(API + "saveMessage_Android", r -> signedIn(s, r, (q, e) -> save(s, q, e, "messages", "Message")));
        s.route(API + "sendSMS_android", r -> signedIn(s, r, (q, e) -> sms(s, q, e)));
        s.route(API + "sendSMSToMobile", r -> signedIn(s, r, (q, e) -> {
            JsonObject sms = Data.find(s, "sms", "id", q.param("smsId"));
            if (sms == null) {
                return SchoolServer.message(false, "SMS not found");
            }
            sms.addProperty("principal", true);
            return SchoolServer.message(true, "SMS sent to the principal");
        }));
    }

    /** Runs [handler] for the employee the request's token belongs to; refuses anyone else. */
    private static Object signedIn(SchoolServer s, SchoolServer.Request r, Handler handler) {
        String mobile = s.user(r);
        JsonObject user = mobile == null ? null : Data.user(s, mobile);
        if (user == null || !user.has("employee")) {
            return SchoolServer.refused();
        }
        return handler.handle(r, Data.employee(s, user.get("employee").getAsString()));
    }

    /** The divisions of class [classId] that [employee] may write to. */
    private static List<JsonObject> divisions(SchoolServer s, JsonObject employee, String classId) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject division : Data.visibleDivisions(s, employee.get("garnedorId").getAsString())) {
            if (division.get("classId").getAsString().equals(classId)) {
                found.add(division);
            }
        }
        return found;
    }

    /** Teaching or non-teaching employees (only [ids] when given) as {fullName, intellinectId}. */
    private static JsonArray staff(SchoolServer s, boolean teaching, List<String> ids) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.list("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (emp.get("teaching").getAsBoolean() == teaching && (ids == null || ids.contains(emp.get("garnedorId").getAsString()))) {
                JsonObject row = new JsonObject();
                row.add("fullName", emp.get("name"));
                row.add("intellinectId", emp.get("garnedorId"));
                row.add("mobile", emp.get("mob_no"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** A circular (to the classes sent), homework or message (one record per division sent). */
    private static Object save(SchoolServer s, SchoolServer.Request r, JsonObject employee, String list, String what) {
        if (r.param("title").isEmpty() || r.param("message").isEmpty()) {
            return SchoolServer.message(false, "Title and message are required");
        }
        JsonObject record = new JsonObject();
        record.addProperty("title", r.param("title"));
        record.addProperty("msgContent", r.param("message"));
        record.addProperty("createdDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        record.add("employee", employee.get("garnedorId"));
        if (list.equals("homework")) {
            JsonObject subject = Data.find(s, "subjects", "subjectId", r.param("subject"));
            if (subject == null) {
                return SchoolServer.message(false, "Please select subject");
            }
            record.add("subjectName", subject.get("subjectName"));
        }
        JsonArray classNames = new JsonArray();
        List<String> divisions = new java.util.ArrayList<>();
        for (String id : split(list.equals("circulars") ? r.param("class") : r.param("division"))) {
            JsonObject found = list.equals("circulars") ? Data.schoolClass(s, id) : Data.division(s, id);
            if (found == null) {
                return SchoolServer.message(false, "Unknown class or division " + id);
            }
            if (list.equals("circulars")) {
                classNames.add(found.get("className"));
            }
            divisions.add(id);
        }
        if (divisions.isEmpty()) {
            return SchoolServer.message(false, list.equals("circulars") ? "Please select class" : "Please select division");
        }
        record.add("attachments", uploads(s, r));
        if (list.equals("circulars")) {
            record.add("classNames", classNames);
            add(s, list, record);
        }
        for (String division : list.equals("circulars") ? List.<String>of() : divisions) {
            JsonObject one = record.deepCopy();
            one.addProperty("classDivisionId", division);
            add(s, list, one);
        }
        return SchoolServer.message(true, what + " sent successfully");
    }

    /** An SMS to a receiver group: as a group, or to the individuals (ids or mobile numbers) sent. */
    private static Object sms(SchoolServer s, SchoolServer.Request r, JsonObject employee) {
        if (r.param("message").isEmpty()) {
            return SchoolServer.message(false, "Please enter message");
        }
        boolean individual = r.param("message_type").equals("individual");
        List<String> ids = individual ? split(r.param("garnedorId")) : null;
        JsonArray recipients = new JsonArray();
        Set<String> divisions = new LinkedHashSet<>();
        switch (r.param("receiver_group_type")) {
            case "Student":
                for (JsonElement e : s.list("students")) {
                    JsonObject st = e.getAsJsonObject();
                    String division = st.get("classDivisionId").getAsString();
                    if (individual ? ids.contains(st.get("garnedorId").getAsString()) : split(r.param("division")).contains(division)) {
                        recipients.add(recipient(st.get("name").getAsString(), st.get("fatherMobileNo").getAsString()));
                        divisions.add(division);
                    }
                }
                break;
            case "TeachingStaff":
            case "NonTeachingStaff":
                for (JsonElement e : staff(s, r.param("receiver_group_type").equals("TeachingStaff"), ids)) {
                    JsonObject emp = e.getAsJsonObject();
                    recipients.add(recipient(emp.get("fullName").getAsString(), emp.get("mobile").getAsString()));
                }
                break;
            case "MobileNumber":
                for (String mobile : split(r.param("mobileNos"))) {
                    if (!mobile.matches("\\d{10}")) {
                        return SchoolServer.message(false, "Invalid mobile number " + mobile);
                    }
                    recipients.add(recipient(mobile, mobile));
                }
                break;
            default:
                return SchoolServer.message(false, "Please select receivers group");
        }
        if (recipients.size() == 0) {
            return SchoolServer.message(false, "No receivers found");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("message", r.param("message"));
        sms.addProperty("message_type", r.param("message_type"));
        sms.addProperty("receiver_group_type", r.param("receiver_group_type"));
        sms.add("employee", employee.get("garnedorId"));
        JsonArray divisionIds = new JsonArray();
        divisions.forEach(divisionIds::add);
        sms.add("classDivisionIds", divisionIds);
        sms.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        sms.addProperty("principal", false);
        sms.add("recipients", recipients);
        add(s, "sms", sms);
        for (JsonElement e : recipients) {
            JsonObject log = new JsonObject();
            log.add("mobile", e.getAsJsonObject().get("message_mobile_no"));
            log.addProperty("text", r.param("message"));
            s.list("smsLog").add(log);
        }
        JsonObject answer = SchoolServer.message(true, "SMS sent to " + recipients.size() + " receivers");
        answer.addProperty("smsId", sms.get("id").getAsString());
        return answer;
    }

    private static JsonObject recipient(String name, String mobile) {
        JsonObject row = new JsonObject();
        row.addProperty("receiverName", name);
        row.addProperty("message_mobile_no", mobile);
        return row;
    }

    /** Keeps the request's files, each served at uploads/<n>/<name>, as inbox attachments. */
    private static JsonArray uploads(SchoolServer s, SchoolServer.Request r) {
        JsonArray attachments = new JsonArray();
        for (SchoolServer.Part part : r.files) {
            String folder = "uploads/" + s.list("uploads").size();
            s.list("uploads").add(folder);
            String type = URLConnection.guessContentTypeFromName(part.fileName);
            s.route(folder + "/" + part.fileName, q -> new SchoolServer.Reply(200,
                    type == null ? "application/octet-stream" : type, part.data));
            JsonObject file = new JsonObject();
            file.addProperty("file_original_name", part.fileName);
            file.addProperty("file_size", part.data.length);
            file.addProperty("filepath", folder);
            attachments.add(file);
        }
        return attachments;
    }

    /** Adds [record] to list [name] under the next free id. */
    private static void add(SchoolServer s, String name, JsonObject record) {
        int id = 0;
        for (JsonElement e : s.list(name)) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        record.addProperty("id", id + 1);
        s.list(name).add(record);
    }

    private static List<String> split(String values) {
        return values.isEmpty() ? List.of() : Arrays.asList(values.split("\\s*,\\s*"));
    }
}
