package app.functions;

import kotlin.jvm.functions.Function0;

/** Calls one of several manager helpers, chosen by {@code kind}. */
public final class ManagerGetterCall implements Function0 {
   public final int kind;
   public final com.braze.managers.m_2 manager;

   public ManagerGetterCall(com.braze.managers.m_2 manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final Object invoke() {
      Object result;
      // All three kinds call m_2 with the manager. Kind 2, and any value other than 0 or 1,
      // reaches m_2.a.
      switch(this.kind) {
      case 0:
         result = com.braze.managers.m_2.c(this.manager);
         break;
      case 1:
         result = com.braze.managers.m_2.b(this.manager);
         break;
      default:
         result = com.braze.managers.m_2.a(this.manager);
      }

      return result;
   }
}
