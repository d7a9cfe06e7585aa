// Stand-in for the Braze SDK's month enum and its number lookup.
package com.braze.enums;

public enum Month {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    public static final class Companion {
        /** Month for a zero-based number, or null out of range. */
        public static Month a(int number) {
            return number >= 0 && number < 12 ? values()[number] : null;
        }
    }
}
