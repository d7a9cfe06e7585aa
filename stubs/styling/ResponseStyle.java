// Stand-in for the heatmap library's gradient: colours and their start points.
package styling;

public final class ResponseStyle {
    public final int[] colors;
    public final float[] startPoints;

    public ResponseStyle(int[] colors, float[] startPoints) {
        if (colors.length != startPoints.length) throw new IllegalArgumentException("colors and startPoints should be same length");
        this.colors = colors.clone();
        this.startPoints = startPoints.clone();
    }
}
