package handlers

import android.os.Handler
import android.os.Looper
import android.os.Message

/** Runs [onFlush] on [looper]'s thread for each message 1 sent to it. */
class MessageHandler(looper: Looper, private val onFlush: Runnable) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) onFlush.run()
    }
}
