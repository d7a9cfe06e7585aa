// Stand-in for the Braze SDK's triggered-action interface; only its type is used.
package com.braze.triggers.actions;

public interface g_2 {
}
