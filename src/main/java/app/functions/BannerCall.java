/*
 * Wraps a Banner and a selector so that a helper of h_2 can run later as a Kotlin Function0.
 * invoke switches on kind and returns that helper's result unchanged.
 */
package app.functions;

import com.braze.models.Banner;

import kotlin.jvm.functions.Function0;

/** Calls one of several banner helpers, chosen by {@code kind}. */
public final class BannerCall implements Function0 {
   /**
    * Fixed at construction. 0, 1 and 2 pick c, d and b, and any other value, negative ones
    * included, falls to a.
    */
   public final int kind;
   public final Banner banner;

   public BannerCall(Banner banner, int kind) {
      this.kind = kind;
      this.banner = banner;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.kind) {
      case 0:
         result = com.braze.managers.h_2.c(this.banner);
         break;
      case 1:
         result = com.braze.managers.h_2.d(this.banner);
         break;
      case 2:
         result = com.braze.managers.h_2.b(this.banner);
         break;
      default:
         result = com.braze.managers.h_2.a(this.banner);
      }

      return result;
   }
}
