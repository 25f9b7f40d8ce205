package com.solravex.api;

import java.util.ArrayList;

/** Outcome of {@link SolraVex#loadRouteStops}, delivered on the main thread. */
public interface StopsCallback {
    void onFailure(String errorMessage);

    /** Each stop is a Map with "id", "tag" and "type". */
    void onStopsLoaded(String routeTag, int routeDirection, ArrayList stops);
}
