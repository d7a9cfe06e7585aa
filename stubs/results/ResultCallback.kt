// Stand-in for the realtime database client's token result callback; kind 26 completes the holder with the token or the error.
package results

import java.util.function.BiConsumer
import tasks.TokenResultHolder

class ResultCallback(val kind: Int, private val holder: TokenResultHolder) : BiConsumer<String?, Throwable?> {
    override fun accept(token: String?, error: Throwable?) {
        require(kind == 26) { "no result route for kind $kind" }
        if (error != null) holder.task.completeExceptionally(error) else holder.task.complete(token)
    }
}
