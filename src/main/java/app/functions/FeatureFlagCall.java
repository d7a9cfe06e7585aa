/*
 * Defers a call on one FeatureFlag. invoke runs a0_2.b, a0_2.a or a_2.b on the stored flag
 * according to kind and returns what that helper gives.
 */
package app.functions;

import com.braze.managers.a0_2;
import com.braze.models.FeatureFlag;

import kotlin.jvm.functions.Function0;

/** Calls one of several feature flag helpers, chosen by {@code kind}. */
public final class FeatureFlagCall implements Function0 {
   public final int kind;
   public final FeatureFlag flag;

   public FeatureFlagCall(FeatureFlag flag, int kind) {
      this.kind = kind;
      this.flag = flag;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Only 0 and 1 are named, so 2 and every other value take the a_2.b branch.
      switch(this.kind) {
      case 0:
         result = a0_2.b(this.flag);
         break;
      case 1:
         result = a0_2.a(this.flag);
         break;
      default:
         result = com.braze.models.outgoing.event.a_2.b(this.flag);
      }

      return result;
   }
}
