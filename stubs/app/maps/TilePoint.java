// Stand-in for the maps plugin's generated tile coordinate message.
package app.maps;

public final class TilePoint {
    public final long x;
    public final long y;

    public TilePoint(long x, long y) {
        this.x = x;
        this.y = y;
    }
}
