package agent.runtime

import interaction.InteractionSource

/** Forwards startup interactions to their source. */
class InteractionForwarder(val kind: Int, val source: InteractionSource)
