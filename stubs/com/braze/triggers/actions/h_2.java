// Stand-in for a Braze SDK triggered-action interface; only its type is used.
package com.braze.triggers.actions;

public interface h_2 {
}
