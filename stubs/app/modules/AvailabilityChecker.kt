// Stand-in for the services library's module selection policy.
package app.modules

import android.content.Context

interface AvailabilityChecker {
    fun resolveAvailability(context: Context, packageName: String, versionChecker: VersionChecker): ResolutionResult
}
