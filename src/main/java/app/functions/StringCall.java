/*
 * Binds one String to a kind so that a string-taking static helper runs when invoke is called. The
 * helper is chosen from thirty spread over manager, model, properties and push messaging classes.
 * The string is stored as given and passed through unchanged, with no null or empty check here, so
 * the selected helper decides how such values are handled. The helper's return value becomes the
 * result of invoke.
 */
package app.functions;

import com.braze.managers.b0_2;
import com.braze.managers.i0_2;
import com.braze.managers.k0_2;
import com.braze.managers.y_2;
import com.braze.models.inappmessage.InAppMessageHtmlBase;
import com.braze.models.outgoing.BrazeProperties;
import com.braze.push.BrazeFirebaseMessagingService;

import kotlin.jvm.functions.Function0;

/** Calls one of several helpers taking a string, chosen by {@code kind}. */
public final class StringCall implements Function0 {
   public final int kind;
   public final String value;

   public StringCall(String value, int kind) {
      this.kind = kind;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.kind) {
      // Kinds 0 and 1 go to b0_2 (b, d) and kind 2 to g_2.a. Kinds 3 to 9 go to h_2 in the order
      // b, c, d, e, f, h, i.
      case 0:
         result = b0_2.b(this.value);
         break;
      case 1:
         result = b0_2.d(this.value);
         break;
      case 2:
         result = com.braze.managers.g_2.a(this.value);
         break;
      case 3:
         result = com.braze.managers.h_2.b(this.value);
         break;
      case 4:
         result = com.braze.managers.h_2.c(this.value);
         break;
      case 5:
         result = com.braze.managers.h_2.d(this.value);
         break;
      case 6:
         result = com.braze.managers.h_2.e(this.value);
         break;
      case 7:
         result = com.braze.managers.h_2.f(this.value);
         break;
      case 8:
         result = com.braze.managers.h_2.h(this.value);
         break;
      case 9:
         result = com.braze.managers.h_2.i(this.value);
         break;
      // Kinds 10 to 12 call i_2 (b, c, d). Kind 13 calls i0_2.b, 14 calls k0_2.b, 15 calls m_2.b,
      // 16 calls t_2.a and 17 calls y_2.b.
      case 10:
         result = com.braze.managers.i_2.b(this.value);
         break;
      case 11:
         result = com.braze.managers.i_2.c(this.value);
         break;
      case 12:
         result = com.braze.managers.i_2.d(this.value);
         break;
      case 13:
         result = i0_2.b(this.value);
         break;
      case 14:
         result = k0_2.b(this.value);
         break;
      case 15:
         result = com.braze.managers.m_2.b(this.value);
         break;
      case 16:
         result = com.braze.managers.t_2.a(this.value);
         break;
      case 17:
         result = y_2.b(this.value);
         break;
      // Kinds 18 to 20 reach InAppMessageHtmlBase.n, b_2.a and BrazeProperties.d. Kinds 21 to 28
      // reach a_2 in the order j, n, d, l, f, h, p, b.
      case 18:
         result = InAppMessageHtmlBase.n(this.value);
         break;
      case 19:
         result = com.braze.models.inappmessage.b_2.a(this.value);
         break;
      case 20:
         result = BrazeProperties.d(this.value);
         break;
      case 21:
         result = com.braze.models.outgoing.event.a_2.j(this.value);
         break;
      case 22:
         result = com.braze.models.outgoing.event.a_2.n(this.value);
         break;
      case 23:
         result = com.braze.models.outgoing.event.a_2.d(this.value);
         break;
      case 24:
         result = com.braze.models.outgoing.event.a_2.l(this.value);
         break;
      case 25:
         result = com.braze.models.outgoing.event.a_2.f(this.value);
         break;
      case 26:
         result = com.braze.models.outgoing.event.a_2.h(this.value);
         break;
      case 27:
         result = com.braze.models.outgoing.event.a_2.p(this.value);
         break;
      case 28:
         result = com.braze.models.outgoing.event.a_2.b(this.value);
         break;
      // Any kind outside 0 to 28 ends in BrazeFirebaseMessagingService.d.
      default:
         result = BrazeFirebaseMessagingService.d(this.value);
      }

      return result;
   }
}
