package A2

import com.dynatrace.agent.storage.db.OneAgentDatabase

/** One compiled statement of the events table, reused while no one else holds it. */
class d_2(private val database: OneAgentDatabase, private val sql: String) {
    private var cached: OneAgentDatabase.Stmt? = null

    /** Inserts [entity] (the statement binds payload, timestamp and size). */
    fun c(entity: q_2) {
        val stmt = a()
        try {
            stmt.statement.bindString(1, entity.payload)
            stmt.k(entity.timestamp, 2)
            stmt.k(entity.size.toLong(), 3)
            stmt.statement.executeInsert()
        } finally {
            d(stmt)
        }
    }

    @Synchronized
    fun a(): OneAgentDatabase.Stmt {
        database.a()
        return cached?.also { cached = null } ?: database.f().r().g(sql)
    }

    @Synchronized
    fun d(stmt: OneAgentDatabase.Stmt) {
        stmt.statement.clearBindings()
        if (cached == null) cached = stmt else stmt.statement.close()
    }
}
