/*
 * Wraps a model of class l so that one of five r_2 static helpers taking it runs when invoke is
 * called. The model and kind stay fixed for the life of the object.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

/** Calls one of several manager helpers taking a model, chosen by {@code kind}. */
public final class LocationModelCall implements Function0 {
   public final int kind;
   public final com.braze.models.l model;

   public LocationModelCall(com.braze.models.l model, int kind) {
      this.kind = kind;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 to 3 call b, c, d and e in that order, and every value outside 0 to 3 calls a.
      switch(this.kind) {
      case 0:
         result = com.braze.managers.r_2.b(this.model);
         break;
      case 1:
         result = com.braze.managers.r_2.c(this.model);
         break;
      case 2:
         result = com.braze.managers.r_2.d(this.model);
         break;
      case 3:
         result = com.braze.managers.r_2.e(this.model);
         break;
      default:
         result = com.braze.managers.r_2.a(this.model);
      }

      return result;
   }
}
