// Stand-in for the activity library's menu host: invalidating the menu rebuilds the options menu.
package host

import android.app.Activity

open class MenuHostActivity : Activity() {
    fun invalidateMenu() = invalidateOptionsMenu()
}
