package storage

import android.app.Application
import com.dynatrace.agent.storage.db.OneAgentDatabase
import com.dynatrace.agent.storage.db.OneAgentDatabase_Impl
import kotlinx.coroutines.CoroutineScope
import store.Store

/** The agent's event database and its preference stores. */
class AgentStorage(application: Application, val coroutineScope: CoroutineScope) {
    val database: OneAgentDatabase = OneAgentDatabase_Impl(application)

    /** The agent's preference store; every caller gets the same file, whose key prefixes are disjoint. */
    fun createStore(application: Application): Store = Store.create(application, STORE_NAME)

    private companion object {
        const val STORE_NAME = "dtx_agent"
    }
}
