// Stand-in for the host engine's platform view overlay switch: e(on) shows or hides the overlay.
package io.flutter.plugin.platform;

public class p_2 {
    public volatile boolean shown = true;

    public void e(boolean on) {
        shown = on;
    }
}
