package touch

import userinput.UserInteractionCoordinator

/** Produces user-interaction events of one kind for its coordinator. */
class InteractionGenerator(val coordinator: UserInteractionCoordinator, val kind: Int)
