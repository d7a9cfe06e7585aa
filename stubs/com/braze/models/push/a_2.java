// Stand-in for a Braze SDK push model; only its type is used.
package com.braze.models.push;

public final class a_2 {
}
