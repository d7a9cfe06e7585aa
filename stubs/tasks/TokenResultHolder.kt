// Stand-in for the tasks library's completion source: task completes with the fetched token.
package tasks

import java.util.concurrent.CompletableFuture

class TokenResultHolder {
    val task = CompletableFuture<String?>()
}
