// Stand-in for a platform-channel event sink.
package app.bridge;

import app.events.EventMessage;

public interface BridgeListener {
    void onEvent(EventMessage message);
}
