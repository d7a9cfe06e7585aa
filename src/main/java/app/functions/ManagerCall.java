/*
 * Puts thirty argument-free static helpers from several manager classes behind one Function0
 * class, told apart only by the kind field. invoke runs the selected helper and returns its result
 * as Object. There is no state besides kind, so instances with the same kind behave alike. Nothing
 * here checks the value, so callers must know which kind maps to which helper.
 */
package app.functions;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.managers.a0_2;
import com.braze.managers.b0_2;

import kotlin.jvm.functions.Function0;

/** Calls one of several argument-free manager helpers, chosen by {@code kind}. */
public final class ManagerCall implements Function0 {
   /**
    * Chosen once in the constructor. Values 0 to 28 each have their own case, and every other
    * value goes to i_2.a.
    */
   public final int kind;

   public ManagerCall(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.kind) {
      case 0:
         result = ((BrazeGeofenceManager.Companion) null).f();
         break;
      case 1:
         // Kinds 2 to 6 all reach a0_2 but in the order d, b, i, j, e, so the kind number does not
         // follow the method letter.
         result = com.braze.managers.a_2.b();
         break;
      case 2:
         result = a0_2.d();
         break;
      case 3:
         result = a0_2.b();
         break;
      case 4:
         result = a0_2.i();
         break;
      case 5:
         result = a0_2.j();
         break;
      case 6:
         result = a0_2.e();
         break;
      case 7:
         result = com.braze.managers.b_2.b();
         break;
      // Kinds 8 to 17 belong to b0_2, kinds 18 to 27 to h_2, and kind 28 and the default to i_2.
      case 8:
         result = b0_2.c();
         break;
      case 9:
         result = b0_2.f();
         break;
      case 10:
         result = b0_2.g();
         break;
      case 11:
         result = b0_2.h();
         break;
      case 12:
         result = b0_2.i();
         break;
      case 13:
         result = b0_2.d();
         break;
      case 14:
         result = b0_2.e();
         break;
      case 15:
         result = b0_2.b();
         break;
      case 16:
         result = b0_2.j();
         break;
      case 17:
         result = b0_2.k();
         break;
      case 18:
         result = com.braze.managers.h_2.h();
         break;
      case 19:
         result = com.braze.managers.h_2.i();
         break;
      case 20:
         result = com.braze.managers.h_2.g();
         break;
      case 21:
         result = com.braze.managers.h_2.f();
         break;
      case 22:
         result = com.braze.managers.h_2.d();
         break;
      case 23:
         result = com.braze.managers.h_2.b();
         break;
      case 24:
         result = com.braze.managers.h_2.c();
         break;
      case 25:
         result = com.braze.managers.h_2.l();
         break;
      case 26:
         result = com.braze.managers.h_2.k();
         break;
      case 27:
         result = com.braze.managers.h_2.n();
         break;
      case 28:
         result = com.braze.managers.i_2.b();
         break;
      default:
         result = com.braze.managers.i_2.a();
      }

      return result;
   }
}
