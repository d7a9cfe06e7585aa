// Stand-in for the event source listener handed to TaggedHolder(Source, Listener).
package listeners;

public interface Listener {
}
