package app.bridge

/** Answers one channel message; called once per message. */
interface Reply {
    fun reply(reply: Any?)
}
