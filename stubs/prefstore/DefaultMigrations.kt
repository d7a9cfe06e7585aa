// Stand-in for the preference-store library's default migrations producer: no migrations.
package prefstore

import android.content.Context

object DefaultMigrations {
    @JvmStatic
    val instance: (Context) -> List<Any?> = { emptyList() }
}
