/*
 * Turns the m_2 overloads named a into an IEventSubscriber. The stored m_2 manager and the event,
 * cast according to kind, are handed to the matching overload.
 */
package app.functions;

import com.braze.events.IEventSubscriber;
import com.braze.events.internal.u_2;
import com.braze.events.internal.v_2;

/** Forwards an event to the manager handler chosen by {@code kind}. */
public final class SessionEventSubscriber implements IEventSubscriber {
   public final int kind;
   public final com.braze.managers.m_2 manager;

   public SessionEventSubscriber(com.braze.managers.m_2 manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final void trigger(Object event) {
      switch(this.kind) {
      // Kind 0 selects the s_2 overload, but first requires a non-null event; Kotlin's
      // checkNotNull throws NullPointerException otherwise.
      case 0:
         kotlin.jvm.internal.Intrinsics.checkNotNull(event);
         com.braze.managers.m_2.a(this.manager, (com.braze.events.internal.s_2) null);
         break;
      case 1:
         com.braze.managers.m_2.a(this.manager, (u_2) event);
         break;
      // Kind 1 casts to u_2 and any other kind to v_2, and a non-null event of the wrong class
      // throws ClassCastException.
      default:
         com.braze.managers.m_2.a(this.manager, (v_2) event);
      }

   }
}
