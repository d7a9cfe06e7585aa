package app.report;

/**
 * Kinds of events that the data collection level decides on.
 */
public enum EventType {
    EVENT_API,
    VISIT_END,
    CRASH,
    IDENTIFY_USER
}
