package app.report

/** User action message of the channel. */
class ActionPayload
