package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stand-in for the vehicle-tracking service that com.solravex.api.SolraVex talks to: sign-in with
 * a user key (answers a token and the drivers of the user's routes) and a route's stops by
 * direction (0 pickup, 1 drop). Seed: vtUsers, vtDrivers, vtRoutes, vtStops.
 */
final class VehicleRoutes {
    static final String API = "vts/api/";

    private VehicleRoutes() {
    }

    static void register(SchoolServer s) {
        s.route(API + "authenticate", r -> {
            JsonObject user = Data.find(s, "vtUsers", "key", r.param("key"));
            if (user == null || r.param("userId").isEmpty()) {
                return SchoolServer.refused();
            }
            JsonArray drivers = new JsonArray();
            for (JsonElement routeId : user.getAsJsonArray("routes")) {
                JsonObject route = Data.find(s, "vtRoutes", "id", routeId.getAsString());
                JsonObject driver = Data.find(s, "vtDrivers", "id", route.get("driver").getAsString()).deepCopy();
                driver.addProperty("dpurl", s.url(driver.get("dpurl").getAsString()));
                driver.add("route", route.get("tag"));
                drivers.add(driver);
            }
            JsonObject answer = SchoolServer.message(true, "Signed in");
            answer.addProperty("token", s.issueToken(r.param("key")));
            answer.add("drivers", drivers);
            return answer;
        });
        s.signedInRoute(API + "stops", r -> {
            String key = s.user(r);
            JsonObject route = Data.find(s, "vtRoutes", "id", r.param("routeId"));
            if (route == null || !Data.find(s, "vtUsers", "key", key).getAsJsonArray("routes")
                    .contains(new JsonPrimitive(r.param("routeId")))) {
                return SchoolServer.Reply.json(404, SchoolServer.message(false, "No such route"));
            }
            JsonArray stops = new JsonArray();
            for (JsonElement e : s.list("vtStops")) {
                JsonObject stop = e.getAsJsonObject();
                if (stop.get("routeId").getAsString().equals(r.param("routeId"))
                        && stop.get("direction").getAsString().equals(r.param("direction"))) {
                    stops.add(stop);
                }
            }
            JsonObject answer = SchoolServer.message(true, "Stops");
            answer.add("routeTag", route.get("tag"));
            answer.add("stops", stops);
            return answer;
        });
    }
}
