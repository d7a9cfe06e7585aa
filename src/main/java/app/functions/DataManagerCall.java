/*
 * Binds a d_2 instance to a kind so that one of six static helpers spread over f_2, g_2 and h_2
 * runs when invoke is called, and its result is returned as is.
 */
package app.functions;

import kotlin.jvm.functions.Function0;

/** Calls one of several manager helpers, chosen by {@code kind}. */
public final class DataManagerCall implements Function0 {
   public final int kind;
   public final com.braze.managers.d_2 manager;

   public DataManagerCall(com.braze.managers.d_2 manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 to 4 map in order to f_2.a, f_2.b, g_2.b, g_2.c and h_2.a, and every other value,
      // such as 5 or -1, reaches h_2.b. Exceptions from the helper are not caught here.
      switch(this.kind) {
      case 0:
         result = com.braze.managers.f_2.a(this.manager);
         break;
      case 1:
         result = com.braze.managers.f_2.b(this.manager);
         break;
      case 2:
         result = com.braze.managers.g_2.b(this.manager);
         break;
      case 3:
         result = com.braze.managers.g_2.c(this.manager);
         break;
      case 4:
         result = com.braze.managers.h_2.a(this.manager);
         break;
      default:
         result = com.braze.managers.h_2.b(this.manager);
      }

      return result;
   }
}
