/*
 * An app's version code paired with its version name, which may be null.
 */
package app.version

data class AppVersion(@JvmField val versionCode: Long, @JvmField val versionName: String?)
