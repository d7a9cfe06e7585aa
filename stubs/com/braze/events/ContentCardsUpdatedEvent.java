// Stand-in for the Braze SDK's content cards update event; only its type is used.
package com.braze.events;

public final class ContentCardsUpdatedEvent {
}
