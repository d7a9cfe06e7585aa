// Stand-in for a Braze SDK trigger config; only its type is used.
package com.braze.triggers.config;

public final class b_2 {
}
