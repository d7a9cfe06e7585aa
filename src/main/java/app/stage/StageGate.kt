package app.stage

import kotlinx.coroutines.CompletableDeferred

/** Two steps that complete in order; callers wait on the first or on both. */
class StageGate {
    val first = CompletableDeferred<Any?>()
    val second = CompletableDeferred<Any?>()

    suspend fun awaitStage(): Any? = first.await()

    suspend fun awaitStages(): Any? {
        first.await()
        return second.await()
    }
}
