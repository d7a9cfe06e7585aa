// Stand-in for the heatmap library's default gradient, green to red.
package density;

import styling.ResponseStyle;

public final class Styles {
    private Styles() {
    }

    public static final ResponseStyle defaultStyle =
            new ResponseStyle(new int[] {0xFF66E100, 0xFFFF0000}, new float[] {0.2f, 1f});
}
