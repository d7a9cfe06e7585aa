// Stand-in for the realtime database client's app check token listener: completes the holder with the token or the error.
package tasks

import java.util.function.BiConsumer

class AppCheckTokenListener(private val holder: TokenResultHolder) : BiConsumer<String?, Throwable?> {
    override fun accept(token: String?, error: Throwable?) {
        if (error != null) holder.task.completeExceptionally(error) else holder.task.complete(token)
    }
}
