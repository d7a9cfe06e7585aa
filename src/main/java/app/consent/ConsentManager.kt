package app.consent

import app.agent.TaggedHolder
import app.privacy.PrivacyRules
import app.report.AgentFlags
import app.report.PrivacyOptions
import app.session.SessionInfo

/** Privacy opt-in calls of the channel; TaggedHolder's statics do the work. */
object ConsentManager {
    @JvmStatic
    fun applyOptions(options: PrivacyOptions?, platform: Long?) = TaggedHolder.updateOptIn(options!!, platform!!)

    /** Ends the current visit. */
    @JvmStatic
    fun update(platform: Long?) = TaggedHolder.endVisit(platform!!)

    /** The options in effect: the session's once the agent has started, the defaults before. */
    @JvmStatic
    fun currentOptions(): PrivacyOptions {
        val settings = if (AgentFlags.enabled.get()) SessionInfo.current().privacyRules.options else PrivacyRules.defaults.options
        val options = PrivacyOptions()
        options.dataCollectionLevel = settings.level.ordinal.toLong()
        options.crashReportingOptedIn = settings.optIn
        return options
    }
}
