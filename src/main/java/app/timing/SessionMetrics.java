package app.timing;

import app.report.EventType;
import app.session.SessionInfo;
import metrics.SessionInformationMetrics;

public final class SessionMetrics {
    private SessionMetrics() {
    }

    /** The session information an event of this session carries: id, number and what it may collect. */
    public static SessionInformationMetrics sequenceNumber(SessionInfo session) {
        return new SessionInformationMetrics(session.getSessionId(), session.getSessionNumber(), !session.getEnded(),
                session.getGrailEventsAllowed(), session.privacyRules.allows(EventType.EVENT_API),
                session.privacyRules.allows(EventType.CRASH));
    }
}
