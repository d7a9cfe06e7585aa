/*
 * Defers one call on an o_2 event object. Kind 0 passes it to y_2.a and any other kind passes it
 * to g_2.a, and the helper's result is returned.
 */
package app.functions;

import com.braze.managers.y_2;

import kotlin.jvm.functions.Function0;

/** Calls one of two helpers taking an internal event, chosen by {@code kind}. */
public final class ObjectStaticCall implements Function0 {
   public final int kind;
   public final com.braze.events.internal.o_2 event;

   public ObjectStaticCall(com.braze.events.internal.o_2 event, int kind) {
      this.kind = kind;
      this.event = event;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Because the default covers every non-zero kind, 1, -1 and 100 all pick g_2.a.
      switch(this.kind) {
      case 0:
         result = y_2.a(this.event);
         break;
      default:
         result = com.braze.requests.framework.g_2.a(this.event);
      }

      return result;
   }
}
