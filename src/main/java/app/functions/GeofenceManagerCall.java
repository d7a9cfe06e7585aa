/*
 * Holds a BrazeGeofenceManager and a kind so that invoke can later call one of four static helpers
 * on BrazeGeofenceManager with that manager and return the helper's result.
 */
package app.functions;

import com.braze.managers.BrazeGeofenceManager;

import kotlin.jvm.functions.Function0;

/** Calls one of several geofence manager helpers, chosen by {@code kind}. */
public final class GeofenceManagerCall implements Function0 {
   public final int kind;
   public final BrazeGeofenceManager manager;

   public GeofenceManagerCall(BrazeGeofenceManager manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0, 1 and 2 pick r, a and t, and any other kind, for example 3 or 7, picks v.
      switch(this.kind) {
      case 0:
         result = BrazeGeofenceManager.r(this.manager);
         break;
      case 1:
         result = BrazeGeofenceManager.a(this.manager);
         break;
      case 2:
         result = BrazeGeofenceManager.t(this.manager);
         break;
      default:
         result = BrazeGeofenceManager.v(this.manager);
      }

      return result;
   }
}
