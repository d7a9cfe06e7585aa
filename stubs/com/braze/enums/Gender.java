// Stand-in for the Braze SDK's user gender enum.
package com.braze.enums;

public enum Gender {
    FEMALE, MALE, OTHER, UNKNOWN
}
