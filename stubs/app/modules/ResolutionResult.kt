// Stand-in for the services library's module selection: local and remote versions and the one chosen (-1 local, 1 remote, 0 none).
package app.modules

class ResolutionResult {
    var localVersion: Int = 0
    var remoteVersion: Int = 0
    var selection: Int = 0
}
