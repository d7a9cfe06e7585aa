// Stand-in for the Braze SDK's content cards fragment: its log message.
package com.braze.ui.contentcards;

import com.braze.events.ContentCardsUpdatedEvent;

public final class ContentCardsFragment {
    public static String l(ContentCardsUpdatedEvent event) {
        return "Cards updated: " + event;
    }
}
