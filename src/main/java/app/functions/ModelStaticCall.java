/*
 * Runs one of thirty argument-free static helpers, picked by kind, when invoke is called. The
 * helpers sit on y_2, z_2, a_2, n_2 and on model classes such as Banner, FeatureFlag, Card and the
 * in-app message classes. The object keeps no other state, so the same kind always reaches the
 * same helper, and that helper's value is returned unchanged.
 */
package app.functions;

import com.braze.managers.y_2;
import com.braze.managers.z_2;
import com.braze.models.Banner;
import com.braze.models.FeatureFlag;
import com.braze.models.cards.Card;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.models.inappmessage.InAppMessageControl;
import com.braze.models.inappmessage.InAppMessageHtmlBase;
import com.braze.models.inappmessage.InAppMessageImmersiveBase;

import kotlin.jvm.functions.Function0;

/** Calls one of several argument-free model helpers, chosen by {@code kind}. */
public final class ModelStaticCall implements Function0 {
   public final int kind;

   public ModelStaticCall(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 to 2 go to y_2 (c, d, e) and kinds 3 and 4 to z_2 (a, b). Kinds 5 and 6 go to
      // Banner.b and FeatureFlag.b.
      switch(this.kind) {
      case 0:
         result = y_2.c();
         break;
      case 1:
         result = y_2.d();
         break;
      case 2:
         result = y_2.e();
         break;
      case 3:
         result = z_2.a();
         break;
      case 4:
         result = z_2.b();
         break;
      case 5:
         result = Banner.b();
         break;
      case 6:
         result = FeatureFlag.b();
         break;
      // Kinds 7 to 9 go to a_2.a, a_2.b and n_2.b, and kinds 10 to 13 go to Card in the order j,
      // k, b, g.
      case 7:
         result = com.braze.models.a_2.a();
         break;
      case 8:
         result = com.braze.models.a_2.b();
         break;
      case 9:
         result = com.braze.models.n_2.b();
         break;
      case 10:
         result = Card.j();
         break;
      case 11:
         result = Card.k();
         break;
      case 12:
         result = Card.b();
         break;
      case 13:
         result = Card.g();
         break;
      // Kinds 14 to 21 call InAppMessageBase, 22 to 25 call InAppMessageControl, and 26 to 28 call
      // InAppMessageHtmlBase, each in the order listed.
      case 14:
         result = InAppMessageBase.g();
         break;
      case 15:
         result = InAppMessageBase.j();
         break;
      case 16:
         result = InAppMessageBase.i();
         break;
      case 17:
         result = InAppMessageBase.e();
         break;
      case 18:
         result = InAppMessageBase.h();
         break;
      case 19:
         result = InAppMessageBase.b();
         break;
      case 20:
         result = InAppMessageBase.f();
         break;
      case 21:
         result = InAppMessageBase.c();
         break;
      case 22:
         result = InAppMessageControl.m();
         break;
      case 23:
         result = InAppMessageControl.l();
         break;
      case 24:
         result = InAppMessageControl.k();
         break;
      case 25:
         result = InAppMessageControl.n();
         break;
      case 26:
         result = InAppMessageHtmlBase.l();
         break;
      case 27:
         result = InAppMessageHtmlBase.k();
         break;
      case 28:
         result = InAppMessageHtmlBase.o();
         break;
      // Any kind not matched above, such as 29, a negative number or a large value, lands on
      // InAppMessageImmersiveBase.m.
      default:
         result = InAppMessageImmersiveBase.m();
      }

      return result;
   }
}
