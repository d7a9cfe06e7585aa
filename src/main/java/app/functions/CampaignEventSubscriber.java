/*
 * Adapts the y_2 overloads named a to IEventSubscriber. trigger casts the untyped event to the
 * class that kind selects and hands it, with the stored manager, to that overload.
 */
package app.functions;

import com.braze.events.IEventSubscriber;
import com.braze.events.internal.a0_2;
import com.braze.events.internal.b0_2;
import com.braze.managers.y_2;

/** Forwards an event to the manager handler chosen by {@code kind}. */
public final class CampaignEventSubscriber implements IEventSubscriber {
   public final int kind;
   public final y_2 manager;

   public CampaignEventSubscriber(y_2 manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final void trigger(Object event) {
      // The cast must match the chosen overload, so a non-null event of another class throws
      // ClassCastException before y_2 is reached. Kinds 0 to 2 pick a0_2, b0_2 and o_2, and any
      // other value picks h_2.
      switch(this.kind) {
      case 0:
         y_2.a(this.manager, (a0_2) event);
         break;
      case 1:
         y_2.a(this.manager, (b0_2) event);
         break;
      case 2:
         y_2.a(this.manager, (com.braze.events.internal.o_2) event);
         break;
      default:
         y_2.a(this.manager, (com.braze.events.internal.h_2) event);
      }

   }
}
