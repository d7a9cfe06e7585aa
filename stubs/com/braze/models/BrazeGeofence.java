// Stand-in for the Braze SDK's geofence model; only its type is used.
package com.braze.models;

public class BrazeGeofence {
}
