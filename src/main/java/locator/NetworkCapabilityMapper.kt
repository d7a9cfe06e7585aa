package locator

import android.app.Application

/** Locator holding one component of the runtime (the Application, the manager, the view tracker). */
class NetworkCapabilityMapper(val value: Any) {
    companion object {
        @JvmStatic
        fun create(application: Application) = NetworkCapabilityMapper(application)
    }
}
