// Stand-in for the Braze SDK's news feed fragment: a refresh counter its task bumps.
package com.braze.ui;

public class BrazeFeedFragment {
    public int refreshes;

    public static void n(BrazeFeedFragment fragment) {
        fragment.refreshes++;
    }
}
