// Stand-in for the maps plugin's generated error helpers.
package app.errors;

import app.bridge.BridgeError;

public final class BridgeErrors {
    private BridgeErrors() {
    }

    public static BridgeError connectionError(String channelName) {
        return new BridgeError("", "channel-error", "Unable to establish connection on channel: '" + channelName + "'.");
    }
}
