/*
 * Carries a long and an i_2 manager into a deferred call. invoke passes both, value first, to
 * i_2.b when kind is 0 and to i_2.a otherwise, and returns the helper's result.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

/** Calls one of two manager helpers taking a long value, chosen by {@code kind}. */
public final class TimedCall implements Function0 {
   public final int kind;
   /**
    * Stored as a primitive long, so it is passed by value and cannot be null.
    */
   public final long value;
   public final com.braze.managers.i_2 manager;

   public TimedCall(long value, com.braze.managers.i_2 manager, int kind) {
      this.kind = kind;
      this.value = value;
      this.manager = manager;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.kind) {
      case 0:
         result = com.braze.managers.i_2.b(this.value, this.manager);
         break;
      default:
         result = com.braze.managers.i_2.a(this.value, this.manager);
      }

      return result;
   }
}
