// Stand-in for the component runtime's constant-value factory: every request gets the value it was built with.
package webview

import app.components.DependencyContainer

class InstanceFactory(val kind: Int, val value: Any?) : app.components.InstanceFactory {
    override fun createComponent(container: DependencyContainer?): Any? = value
}
