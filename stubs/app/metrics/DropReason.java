// Stand-in for the transport runtime's client metrics drop reason (the misspelling is the library's).
package app.metrics;

public enum DropReason {
    INVALID_PAYLOD
}
