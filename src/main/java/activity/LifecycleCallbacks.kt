/*
 * Feeds the activity lifecycle into view tracking: onActivityResumed starts a view named by the
 * activity's simple class name, onActivityPaused calls stopView, and all other callbacks do
 * nothing.
 */
package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.firebase.messaging.B_2
import config.OneAgentConfiguration
import session.FontRequestConfig

/** Activity lifecycle to views: a resumed activity starts its view, a paused one stops it. */
class LifecycleCallbacks(
    val session: FontRequestConfig,
    private val viewTracker: B_2,
    val application: Application,
    val configuration: OneAgentConfiguration,
) : Application.ActivityLifecycleCallbacks {
    @Volatile
    var registered = false

    /**
     * Simple names drop the package, so same-named activities in different packages get one view
     * name.
     */
    override fun onActivityResumed(activity: Activity) = viewTracker.startView(activity.javaClass.simpleName)

    override fun onActivityPaused(activity: Activity) {
        viewTracker.stopView()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
