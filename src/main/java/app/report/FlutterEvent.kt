package app.report

/** Event message of the channel; only checked for presence. */
class FlutterEvent
