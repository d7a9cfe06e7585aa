// Stand-in for the crash reporting SDK's custom keys map: the entries, locked on the snapshot while copied.
package metadata

class MapSnapshot {
    val entries: MutableMap<String, String> = HashMap()
}
