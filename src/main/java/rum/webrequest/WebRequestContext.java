package rum.webrequest;

import app.session.SessionInfo;

/**
 * Where a captured request belongs: its session, its trace headers, and its start and end times
 * as offsets from the session start.
 */
public final class WebRequestContext {
    public final SessionInfo session;
    public final String traceParent;
    public final String traceState;
    public final String correlationId;
    public final long startTime;
    public final long endTime;

    public WebRequestContext(SessionInfo session, String traceParent, String traceState, String correlationId,
            long startTime, long endTime) {
        this.session = session;
        this.traceParent = traceParent;
        this.traceState = traceState;
        this.correlationId = correlationId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
