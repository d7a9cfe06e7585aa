package A2

import com.dynatrace.agent.storage.db.OneAgentDatabase

/** One compiled statement of the events table, reused while no one else holds it. */
class SharedStatement(private val database: OneAgentDatabase, private val sql: String) {
    private var cached: OneAgentDatabase.Stmt? = null

    /** Inserts [entity] (the statement binds payload, timestamp and size). */
    fun insert(entity: EventEntity) {
        val stmt = acquire()
        try {
            stmt.statement.bindString(1, entity.payload)
            stmt.bind(entity.timestamp, 2)
            stmt.bind(entity.size.toLong(), 3)
            stmt.statement.executeInsert()
        } finally {
            release(stmt)
        }
    }

    @Synchronized
    fun acquire(): OneAgentDatabase.Stmt {
        database.assertNotMainThread()
        return cached?.also { cached = null } ?: database.openHelper.writableDatabase.compileStatement(sql)
    }

    @Synchronized
    fun release(stmt: OneAgentDatabase.Stmt) {
        stmt.statement.clearBindings()
        if (cached == null) cached = stmt else stmt.statement.close()
    }
}
