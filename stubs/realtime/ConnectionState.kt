// Stand-in for the realtime database client's connection states.
package realtime

enum class ConnectionState { Disconnected, GettingToken, Connecting, Connected }
