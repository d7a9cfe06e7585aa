// Stand-in for a Braze SDK storage model; only its type is used.
package com.braze.managers;

public final class o0_2 {
}
