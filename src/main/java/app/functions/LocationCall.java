/*
 * Captures an IBrazeLocation and defers one helper call on it. invoke chooses between
 * BrazeGeofenceManager.E, k_2.b and a_2.b by kind and returns the chosen helper's result.
 */
package app.functions;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.models.IBrazeLocation;

import kotlin.jvm.functions.Function0;

/** Calls one of several location helpers, chosen by {@code kind}. */
public final class LocationCall implements Function0 {
   public final int kind;
   public final IBrazeLocation location;

   public LocationCall(IBrazeLocation location, int kind) {
      this.kind = kind;
      this.location = location;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 and 1 are matched explicitly, and any other int, negative ones included, ends in
      // a_2.b.
      switch(this.kind) {
      case 0:
         result = BrazeGeofenceManager.E(this.location);
         break;
      case 1:
         result = com.braze.managers.k_2.b(this.location);
         break;
      default:
         result = com.braze.models.outgoing.event.a_2.b(this.location);
      }

      return result;
   }
}
