package app.report;

import app.session.SessionInfo;

/**
 * A user action; its events belong to the session it was opened in.
 */
public final class UserAction {
    public final SessionInfo session;

    public UserAction(SessionInfo session) {
        this.session = session;
    }
}
