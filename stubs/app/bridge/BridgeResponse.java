// Stand-in for the maps plugin's generated tile message: width, height and image bytes.
package app.bridge;

public final class BridgeResponse {
    public final Long width;
    public final Long height;
    public final byte[] data;

    public BridgeResponse(Long width, Long height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
