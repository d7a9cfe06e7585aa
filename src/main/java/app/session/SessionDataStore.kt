package app.session

import android.content.Context
import store.Store

/** The store of the session parameters; every Context of the process reaches the same file. */
val Context.sessionDataStore: Store get() = Store.create(applicationContext ?: this, "session_parameters")

/** Persists a restarted session: its number under SESSION_ID_KEY and its start time under VISITOR_ID_KEY. */
suspend fun saveSession(store: Store, sessionNumber: Int, startTime: Long) {
    store.edit {
        it.set(SessionManager.SESSION_ID_KEY, sessionNumber)
        it.set(SessionManager.VISITOR_ID_KEY, startTime)
    }
}
