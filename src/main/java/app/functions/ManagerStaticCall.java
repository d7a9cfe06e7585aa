/*
 * Selects among thirty argument-free static helpers, most of them on m_2, and runs the selected
 * one when invoke is called. The instance holds only the kind, so it can be created once and
 * invoked any number of times. Each call runs the helper again and returns whatever that helper
 * returns at that moment. Exceptions from the helper are not caught.
 */
package app.functions;

import com.braze.managers.l0_2;

import kotlin.jvm.functions.Function0;

/** Calls one of several argument-free manager helpers, chosen by {@code kind}. */
public final class ManagerStaticCall implements Function0 {
   public final int kind;

   public ManagerStaticCall(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 to 4 go to k_2 in the order c, e, f, a, b, and kind 5 goes to l0_2.a.
      switch(this.kind) {
      case 0:
         result = com.braze.managers.k_2.c();
         break;
      case 1:
         result = com.braze.managers.k_2.e();
         break;
      case 2:
         result = com.braze.managers.k_2.f();
         break;
      case 3:
         result = com.braze.managers.k_2.a();
         break;
      case 4:
         result = com.braze.managers.k_2.b();
         break;
      case 5:
         result = l0_2.a();
         break;
      // Kinds 6 to 28 and the default all call m_2, but the letters are not in alphabetical order.
      // For instance, kind 6 is B and kind 9 is b, so each case must be looked up rather than
      // inferred.
      case 6:
         result = com.braze.managers.m_2.B();
         break;
      case 7:
         result = com.braze.managers.m_2.s();
         break;
      case 8:
         result = com.braze.managers.m_2.t();
         break;
      case 9:
         result = com.braze.managers.m_2.b();
         break;
      case 10:
         result = com.braze.managers.m_2.y();
         break;
      case 11:
         result = com.braze.managers.m_2.c();
         break;
      case 12:
         result = com.braze.managers.m_2.a();
         break;
      case 13:
         result = com.braze.managers.m_2.p();
         break;
      case 14:
         result = com.braze.managers.m_2.q();
         break;
      case 15:
         result = com.braze.managers.m_2.g();
         break;
      case 16:
         result = com.braze.managers.m_2.r();
         break;
      case 17:
         result = com.braze.managers.m_2.n();
         break;
      case 18:
         result = com.braze.managers.m_2.h();
         break;
      case 19:
         result = com.braze.managers.m_2.i();
         break;
      case 20:
         result = com.braze.managers.m_2.v();
         break;
      case 21:
         result = com.braze.managers.m_2.e();
         break;
      case 22:
         result = com.braze.managers.m_2.x();
         break;
      case 23:
         result = com.braze.managers.m_2.E();
         break;
      case 24:
         result = com.braze.managers.m_2.A();
         break;
      case 25:
         result = com.braze.managers.m_2.D();
         break;
      case 26:
         result = com.braze.managers.m_2.j();
         break;
      case 27:
         result = com.braze.managers.m_2.k();
         break;
      case 28:
         result = com.braze.managers.m_2.l();
         break;
      // Catches 29 and every other unmatched value, negative ones too, and calls m_2.m.
      default:
         result = com.braze.managers.m_2.m();
      }

      return result;
   }
}
