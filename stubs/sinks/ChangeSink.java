// Stand-in for the realtime database's child change accumulator.
package sinks;

import events.Change;

public interface ChangeSink {
    void onChange(Change change);
}
