// Stand-in for the lifecycle library's registry: moves to each event's state and tells the observers.
package androidx.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
    private val observers = CopyOnWriteArrayList<LifecycleObserver>()

    @Volatile
    override var currentState: State = State.INITIALIZED
        private set

    override fun addObserver(observer: LifecycleObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    fun handleLifecycleEvent(event: Event) {
        currentState = event.targetState
        observers.forEach { (it as? LifecycleEventObserver)?.onStateChanged(owner, event) }
    }
}
