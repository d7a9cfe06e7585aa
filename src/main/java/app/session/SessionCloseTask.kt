package app.session

import i8.s0_2

/**
 * Acts on the job given at construction, not the manager's later ones.
 */
class SessionCloseTask(private val source: s0_2) {

    suspend fun run() {
        source.E()
    }
}
