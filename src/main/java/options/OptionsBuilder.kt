/*
 * The four options are set once at construction and can then be changed as plain mutable fields
 * before an Options snapshot copies them.
 */
package options

import app.privacy.PrivacyRules
import app.report.AgentFlags
import app.session.SessionInfo
import settings.Level

/** Mutable privacy options; preset 0 starts from the defaults, 1 from the options currently in effect. */
class OptionsBuilder(preset: Int) {
    var optIn: Boolean
    var level: Level
    var replay: Boolean
    var screenRecord: Boolean?

    constructor() : this(0)

    init {
        // Only preset 1 with agent flags enabled inherits the current session's options; any other
        // preset, or disabled flags, starts from the defaults.
        val base = if (preset == 1 && AgentFlags.enabled.get()) SessionInfo.current().privacyRules.options else null
        optIn = base?.optIn ?: DEFAULT_OPT_IN
        level = base?.level ?: DEFAULT_LEVEL
        replay = base?.replay ?: false
        // screenRecord has no default, so it stays null unless it is inherited.
        screenRecord = base?.screenRecord
    }

    companion object {
        const val DEFAULT_OPT_IN = true
        @JvmField val DEFAULT_LEVEL = Level.USER_BEHAVIOR
    }
}
