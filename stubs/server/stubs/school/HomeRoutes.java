package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The home grid: roles/rolepermissionMob answers the school's details and the features of the
 * role sent (seed list "features": serviceName, android_icon, url, parentUrl, ser, roles = the
 * role ids that see it); another school's code gets an empty list. The portal pages the features
 * link to are plain stand-in pages.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(SchoolServer s) {
        s.signedInRoute(AuthRoutes.API + "roles/rolepermissionMob", r -> {
            if (!Data.schoolCode(s).equals(r.param("schoolcode"))) {
                return new JsonArray();
            }
            JsonObject school = s.state.getAsJsonObject("school");
            JsonObject model = new JsonObject();
            for (String key : new String[]{"schoolName", "cityName", "pincode", "boardName", "address",
                    "start_date", "end_date", "academicYear"}) {
                model.add(key, school.get(key));
            }
            model.addProperty("halfLogo", s.url(school.get("halfLogo").getAsString()));
            JsonArray features = new JsonArray();
            for (JsonElement e : s.list("features")) {
                JsonObject f = e.getAsJsonObject();
                if (f.getAsJsonArray("roles").contains(new JsonPrimitive(r.param("roleId")))) {
                    JsonObject feature = new JsonObject();
                    feature.add("serviceName", f.get("serviceName"));
                    feature.addProperty("android_icon", s.url(f.get("android_icon").getAsString()));
                    feature.addProperty("url", link(s, f.get("url").getAsString()));
                    feature.addProperty("parentUrl", link(s, f.get("parentUrl").getAsString()));
                    feature.add("ser", f.get("ser"));
                    features.add(feature);
                }
            }
            model.add("features", features);
            JsonArray answer = new JsonArray();
            answer.add(model);
            return answer;
        });
        for (String page : new String[]{"discover", "lms", "sports", "visitor", "pay"}) {
            s.route("portal/" + page, r -> "<html><body><h1>" + page + "</h1><p>"
                    + r.params + "</p></body></html>");
        }
    }

    private static String link(SchoolServer s, String path) {
        return path.isEmpty() ? "" : s.url(path);
    }
}
