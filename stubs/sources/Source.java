// Stand-in for the event source that TaggedHolder(Source, Listener) keeps.
package sources;

public interface Source {
}
