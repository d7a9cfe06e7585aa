package callbacks

import locator.NetworkCapabilityMapper

/** The event throttler's callback: the locator of the component its results go to. */
class ResultCallback(val kind: Int, val locator: NetworkCapabilityMapper)
