// Stand-in for the Braze SDK's geofence manager: its log-message helpers.
package com.braze.managers;

import com.braze.models.BrazeGeofence;
import com.braze.models.IBrazeLocation;

public final class BrazeGeofenceManager {
    public static String n(BrazeGeofence geofence) {
        return "Registering geofence " + geofence;
    }

    public static String r(BrazeGeofenceManager manager) {
        return "Geofence refresh requested on " + manager;
    }

    public static String a(BrazeGeofenceManager manager) {
        return "Geofences disabled on " + manager;
    }

    public static String t(BrazeGeofenceManager manager) {
        return "Geofence request in progress on " + manager;
    }

    public static String v(BrazeGeofenceManager manager) {
        return "Geofences enabled on " + manager;
    }

    public static String E(IBrazeLocation location) {
        return "Requesting geofences near " + location;
    }

    public static final class Companion {
        public static String f() {
            return "Geofence manager not available";
        }
    }
}
