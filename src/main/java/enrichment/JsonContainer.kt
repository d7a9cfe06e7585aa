package enrichment

import org.json.JSONObject

/** An event and the attributes whose values were overridden in it. */
class JsonContainer(val overriddenAttributes: List<Attribute>, val json: JSONObject)
