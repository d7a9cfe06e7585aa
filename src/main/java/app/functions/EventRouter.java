/*
 * Routes events from an IEventSubscriber registration into the a0_2 overloads named a. It passes
 * the stored a0_2 instance first and the event, cast to the class that kind names, second.
 */
package app.functions;

import com.braze.events.IEventSubscriber;
import com.braze.managers.a0_2;

/** Forwards an event to the manager handler chosen by {@code kind}. */
public final class EventRouter implements IEventSubscriber {
   public final int kind;
   public final a0_2 manager;

   public EventRouter(a0_2 manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final void trigger(Object event) {
      // Kinds 0 to 3 cast to r_2, q_2, k_2 and j_2, and anything else casts to d_2. A mismatched
      // kind and event class therefore throws ClassCastException inside trigger.
      switch(this.kind) {
      case 0:
         a0_2.a(this.manager, (com.braze.events.internal.r_2) event);
         break;
      case 1:
         a0_2.a(this.manager, (com.braze.events.internal.q_2) event);
         break;
      case 2:
         a0_2.a(this.manager, (com.braze.events.internal.k_2) event);
         break;
      case 3:
         a0_2.a(this.manager, (com.braze.events.internal.j_2) event);
         break;
      default:
         a0_2.a(this.manager, (com.braze.events.internal.d_2) event);
      }

   }
}
