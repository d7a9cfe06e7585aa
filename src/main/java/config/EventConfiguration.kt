package config

/**
 * How a cross-platform event merges into the agent's own: [protectedKeys] keep the agent's value,
 * [tagsKey] receives the referring tags.
 */
class EventConfiguration(
    @JvmField val protectedKeys: Set<String> = emptySet(),
    @JvmField val tagsKey: String = "referring_tags",
)
