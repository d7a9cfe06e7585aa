// Stand-in for a Braze SDK storage; only its type is used.
package com.braze.storage;

public final class z_2 {
}
