package app.common

/** A link of a handler chain: hands each value on to its [delegate], a further link or the function ending the chain. */
open class ChainedHandler(val delegate: Any?) {
    @Suppress("UNCHECKED_CAST")
    open fun handle(value: Any?): Any? = when (val next = delegate) {
        is ChainedHandler -> next.handle(value)
        is Function1<*, *> -> (next as (Any?) -> Any?)(value)
        else -> throw IllegalStateException("No handler at the end of the chain: $next")
    }
}
