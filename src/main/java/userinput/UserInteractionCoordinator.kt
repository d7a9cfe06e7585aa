/*
 * Gathers the coroutine scope, logger bundle, tracker, touch config and server-config source that
 * interaction handling is built from. It also holds two mutable fields that are filled after
 * construction.
 */
package userinput

import kotlinx.coroutines.CoroutineScope
import serverconfig.ServerConfigDataSource
import services.ServiceBundle
import session.FontRequestConfig
import touch.InteractionGenerator
import touch.UserInteractionType
import tracking.InteractionTracker
import util.Memoizer

/** Routes user interactions to their generators, the tracker and the logger. */
class UserInteractionCoordinator(
    val coroutineScope: CoroutineScope,
    val userInteractionLogger: ServiceBundle,
    val userInteractionTracker: InteractionTracker,
    val touchUserInteractionGenerator: FontRequestConfig,
    val serverConfigurationDataSource: ServerConfigDataSource,
) {
    /**
     * Starts null; once set, the Memoizer hands out the same generator on every read.
     */
    var generatorProvider: Memoizer<InteractionGenerator>? = null
    /**
     * Starts empty, so lookups by UserInteractionType find nothing until the map is replaced.
     */
    var generators: Map<UserInteractionType, InteractionGenerator> = emptyMap()
}
