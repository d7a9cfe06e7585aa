// Stand-in for the Braze SDK's triggered action: an id that its log messages name.
package com.braze.triggers.actions;

public class a_2 implements g_2, h_2 {
    public final String id;

    public a_2(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TriggeredAction(" + id + ")";
    }
}
