package support

/** Phase of the app start the startup manager is in. */
class StartupState {
    @Volatile
    var completed = false
}
