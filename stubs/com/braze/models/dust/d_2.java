// Stand-in for a Braze SDK campaign model; only its type is used.
package com.braze.models.dust;

public final class d_2 {
}
