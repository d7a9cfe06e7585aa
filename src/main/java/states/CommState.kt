package states

/** A step of the agent's communication cycle; the subclasses live in the communication package. */
abstract class CommState {
    companion object {
        /** Set at shutdown; no further round is run. */
        @JvmField
        val TERMINATED: CommState = object : CommState() {
            override fun toString() = "TERMINATED"
        }
    }
}
