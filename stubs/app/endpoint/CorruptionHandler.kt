// Stand-in for the preference-store library's ReplaceFileCorruptionHandler: the values that replace an unreadable store file.
package app.endpoint

import storage.PreferenceEditor

class CorruptionHandler(private val produceNewData: (Exception) -> PreferenceEditor) {
    fun handleCorruption(cause: Exception): PreferenceEditor = produceNewData(cause)
}
