// Stand-in for the Braze SDK's content card model: its log messages.
package com.braze.models.cards;

public class Card {
    public static String j() {
        return "Card already viewed";
    }

    public static String k() {
        return "Card already clicked";
    }

    public static String b() {
        return "Card dismissed";
    }

    public static String g() {
        return "Card json invalid";
    }
}
