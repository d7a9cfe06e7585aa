// Stand-in for the maps plugin's generated result callback.
package app.bridge;

public interface BridgeResult {
    void success(BridgeResponse response);

    void error(BridgeError error);
}
