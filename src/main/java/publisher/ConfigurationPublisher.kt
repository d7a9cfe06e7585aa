package publisher

import config.DataUpdate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import serverdata.ServerData

/** Config channel: the server data the agent holds, and config v3 updates pushed by the app. */
class ConfigurationPublisher {
    val serverData = MutableStateFlow<ServerData?>(null)
    val externalUpdates = MutableSharedFlow<DataUpdate>(extraBufferCapacity = 8)
}
