/*
 * Holds an untyped value and a kind. invoke passes the value to b0_2.a, c_2.a or one of four d_2
 * helpers and returns the result, with no check on the value's class here.
 */
package app.functions;

import com.braze.managers.b0_2;

import kotlin.jvm.functions.Function0;

/** Calls one of several helpers taking an object, chosen by {@code kind}. */
public final class ObjectCall implements Function0 {
   public final int kind;
   public final Object value;

   public ObjectCall(int kind, Object value) {
      this.kind = kind;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 and 1 reach b0_2 and c_2, kinds 2, 3 and 4 reach d_2.c, d_2.d and d_2.a, and every
      // other value reaches d_2.b.
      switch(this.kind) {
      case 0:
         result = b0_2.a(this.value);
         break;
      case 1:
         result = com.braze.requests.c_2.a(this.value);
         break;
      case 2:
         result = com.braze.support.d_2.c(this.value);
         break;
      case 3:
         result = com.braze.support.d_2.d(this.value);
         break;
      case 4:
         result = com.braze.support.d_2.a(this.value);
         break;
      default:
         result = com.braze.support.d_2.b(this.value);
      }

      return result;
   }
}
