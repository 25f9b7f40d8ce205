package stubs.school;

/** Registers each area's routes on the stand-in server: one line an area. */
final class Routes {
    private Routes() {
    }

    static void registerAll(SchoolServer server) {
        AuthRoutes.register(server);
        JournalRoutes.register(server);
        InboxRoutes.register(server);
        AttendanceRoutes.register(server);
        ParentRoutes.register(server);
        ProfileRoutes.register(server);
        VehicleRoutes.register(server);
        ComposeRoutes.register(server);
        SchoolInfoRoutes.register(server);
        HomeRoutes.register(server);
        RestRoutes.register(server);
    }
}
