// Stand-in for the Braze SDK's location interface; only its type is used.
package com.braze.models;

public interface IBrazeLocation {
}
