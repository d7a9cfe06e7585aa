/*
 * Feeds events into the s0_2 overloads named a, along with the stored s0_2 manager. kind decides
 * whether the event is cast to q_2 or to t_2.
 */
package app.functions;

import com.braze.events.IEventSubscriber;
import com.braze.managers.s0_2;

/** Forwards an event to the manager handler chosen by {@code kind}. */
public final class StorageEventSubscriber implements IEventSubscriber {
   public final int kind;
   public final s0_2 manager;

   public StorageEventSubscriber(s0_2 manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final void trigger(Object event) {
      // Only kind 0 uses q_2, and every other value, 1 and negatives included, casts to t_2. A
      // mismatch throws ClassCastException.
      switch(this.kind) {
      case 0:
         s0_2.a(this.manager, (com.braze.events.internal.q_2) event);
         break;
      default:
         s0_2.a(this.manager, (com.braze.events.internal.t_2) event);
      }

   }
}
