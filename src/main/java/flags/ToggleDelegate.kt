package flags

/** On/off switch of the dynamic config: off while the server has disabled the agent. */
class ToggleDelegate(@Volatile var enabled: Boolean)
