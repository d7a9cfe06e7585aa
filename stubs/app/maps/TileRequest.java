// Stand-in for the maps plugin's tile fetch worker: one tile request whose answer arrives as a result callback.
package app.maps;

import app.bridge.BridgeError;
import app.bridge.BridgeResponse;
import app.bridge.BridgeResult;
import app.tiles.TileController;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TileRequest implements BridgeResult {
    public final TileController controller;
    public final int zoom;
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile BridgeResponse response;
    private volatile BridgeError error;

    public TileRequest(TileController controller, int zoom) {
        this.controller = controller;
        this.zoom = zoom;
    }

    @Override
    public void success(BridgeResponse response) {
        this.response = response;
        answered.countDown();
    }

    @Override
    public void error(BridgeError error) {
        this.error = error;
        answered.countDown();
    }

    /** Waits up to timeoutMs for the answer; the tile, or null on error or timeout. */
    public BridgeResponse await(long timeoutMs) throws InterruptedException {
        answered.await(timeoutMs, TimeUnit.MILLISECONDS);
        return error != null ? null : response;
    }
}
