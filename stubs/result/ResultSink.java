// Stand-in for the plugin channel's result callback that a bridged operation answers through.
package result;

import java.io.Serializable;
import java.util.HashMap;

public interface ResultSink {
    void sendSerializable(Serializable data);

    void sendMap(String jsonEventType, HashMap<String, Object> data);
}
