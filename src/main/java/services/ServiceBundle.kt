package services

import serverdata.ServerData

/** Services the runtime hands its parts, by kind; the server-data provider carries the data to start from. */
class ServiceBundle(val kind: Int, val serverData: ServerData? = null)
