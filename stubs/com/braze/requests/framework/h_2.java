// Stand-in for a Braze SDK request state; only its type is used.
package com.braze.requests.framework;

public final class h_2 {
}
