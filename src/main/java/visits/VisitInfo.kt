package visits

import java.util.concurrent.Executor

/** One visit of a session: the executor its beacons go out on and its sequence number. */
class VisitInfo(val executor: Executor, val sequence: Int) {
    override fun toString(): String = "VisitInfo(sequence=$sequence)"
}
