package scope

import kotlinx.coroutines.CoroutineScope

/** Keeps a coroutine scope reachable from a task. */
class ScopeHolder(val scope: CoroutineScope)
