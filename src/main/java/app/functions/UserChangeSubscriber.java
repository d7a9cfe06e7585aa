/*
 * Acts as an IEventSubscriber for the h_2 manager. trigger casts the event to the class that kind
 * names and calls the h_2 overload a with the stored manager and that event. The accepted events
 * include the public BrazeUserChangeEvent alongside internal event classes.
 */
package app.functions;

import com.braze.events.BrazeUserChangeEvent;
import com.braze.events.IEventSubscriber;

/** Forwards an event to the manager handler chosen by {@code kind}. */
public final class UserChangeSubscriber implements IEventSubscriber {
   public final int kind;
   public final com.braze.managers.h_2 manager;

   public UserChangeSubscriber(com.braze.managers.h_2 manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final void trigger(Object event) {
      // Kinds 0 to 2 cast to q_2, c_2 and b_2, kind 3 to BrazeUserChangeEvent, and any other kind
      // to d_2. A non-null event of the wrong class throws ClassCastException.
      switch(this.kind) {
      case 0:
         com.braze.managers.h_2.a(this.manager, (com.braze.events.internal.q_2) event);
         break;
      case 1:
         com.braze.managers.h_2.a(this.manager, (com.braze.events.internal.c_2) event);
         break;
      case 2:
         com.braze.managers.h_2.a(this.manager, (com.braze.events.internal.b_2) event);
         break;
      case 3:
         com.braze.managers.h_2.a(this.manager, (BrazeUserChangeEvent) event);
         break;
      default:
         com.braze.managers.h_2.a(this.manager, (com.braze.events.internal.d_2) event);
      }

   }
}
