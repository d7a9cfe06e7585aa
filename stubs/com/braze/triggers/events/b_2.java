// Stand-in for a Braze SDK trigger event; only its type is used.
package com.braze.triggers.events;

public class b_2 {
}
