/*
 * Maps thirty kind values to argument-free static helpers across the n_2 to y_2 manager classes,
 * so a caller can hand out a plain Function0 and run the helper later. invoke switches once on
 * kind, runs the selected helper and returns its value untouched. The braces around each case only
 * scope it and change no behaviour. Nothing here validates kind, caches a result or catches
 * exceptions.
 */
package app.functions;

import com.braze.managers.n0_2;
import com.braze.managers.s0_2;
import com.braze.managers.t0_2;
import com.braze.managers.v_2;
import com.braze.managers.y_2;

import kotlin.jvm.functions.Function0;

/** Calls one of several argument-free manager helpers, chosen by {@code kind}. */
public final class StaticCall implements Function0 {
   public final int kind;

   public StaticCall(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.kind) {
         // Kinds 0 to 6 go to n_2 (c, d), n0_2 (a, b), o_2.a, p_2.a and q_2.a.
         case 0: {
            result = com.braze.managers.n_2.c();
            break;
         }
         case 1: {
            result = com.braze.managers.n_2.d();
            break;
         }
         case 2: {
            result = n0_2.a();
            break;
         }
         case 3: {
            result = n0_2.b();
            break;
         }
         case 4: {
            result = com.braze.managers.o_2.a();
            break;
         }
         case 5: {
            result = com.braze.managers.p_2.a();
            break;
         }
         case 6: {
            result = com.braze.managers.q_2.a();
            break;
         }
         // Kinds 7 to 11 call r_2 in the order e, m, j, b, c, and kind 12 calls s_2.a.
         case 7: {
            result = com.braze.managers.r_2.e();
            break;
         }
         case 8: {
            result = com.braze.managers.r_2.m();
            break;
         }
         case 9: {
            result = com.braze.managers.r_2.j();
            break;
         }
         case 10: {
            result = com.braze.managers.r_2.b();
            break;
         }
         case 11: {
            result = com.braze.managers.r_2.c();
            break;
         }
         case 12: {
            result = com.braze.managers.s_2.a();
            break;
         }
         // Kinds 13 to 18 call s0_2 in the order j, h, d, e, f, b.
         case 13: {
            result = s0_2.j();
            break;
         }
         case 14: {
            result = s0_2.h();
            break;
         }
         case 15: {
            result = s0_2.d();
            break;
         }
         case 16: {
            result = s0_2.e();
            break;
         }
         case 17: {
            result = s0_2.f();
            break;
         }
         case 18: {
            result = s0_2.b();
            break;
         }
         // Kinds 19 to 21 call t_2 (g, i, a), kinds 22 to 27 call t0_2 a through f in order, and
         // kind 28 calls v_2.a.
         case 19: {
            result = com.braze.managers.t_2.g();
            break;
         }
         case 20: {
            result = com.braze.managers.t_2.i();
            break;
         }
         case 21: {
            result = com.braze.managers.t_2.a();
            break;
         }
         case 22: {
            result = t0_2.a();
            break;
         }
         case 23: {
            result = t0_2.b();
            break;
         }
         case 24: {
            result = t0_2.c();
            break;
         }
         case 25: {
            result = t0_2.d();
            break;
         }
         case 26: {
            result = t0_2.e();
            break;
         }
         case 27: {
            result = t0_2.f();
            break;
         }
         case 28: {
            result = v_2.a();
            break;
         }
         // Reached for 29 and for every other unmatched kind, and calls y_2.b.
         default: {
            result = y_2.b();
         }
      }

      return result;
   }
}
