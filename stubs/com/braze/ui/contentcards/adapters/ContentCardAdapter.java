// Stand-in for the Braze SDK's content card adapter: its log messages.
package com.braze.ui.contentcards.adapters;

public final class ContentCardAdapter {
    public static String i(int position) {
        return "No card at " + position;
    }

    public static String j(int position) {
        return "Card viewed at " + position;
    }
}
