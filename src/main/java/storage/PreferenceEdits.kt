package storage

import kotlin.coroutines.Continuation
import store.Store

object PreferenceEdits {
    /**
     * Runs an editor lambda written as a Java SuspendLambda of arity 2 on the store's values and
     * saves the result.
     */
    @JvmStatic
    suspend fun edit(store: Store, transform: Function2<in PreferenceEditor, in Continuation<Unit>, Any?>) {
        @Suppress("UNCHECKED_CAST")
        store.edit(transform as suspend (PreferenceEditor) -> Unit)
    }
}
