package app.views

import com.google.firebase.messaging.B_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The stop-view task a dispatcher runs as a suspend block on its scope: it stops [tracker]'s view and
 * returns the view's duration (-1 when none was open). It never suspends.
 */
class SuspendBlock(private val tracker: B_2, completion: Continuation<*>?, private val label: Int) :
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? = tracker.stopView()

    override fun toString(): String = "SuspendBlock(stop view, label=$label)"
}
