package schedule

/** Timing source of the startup tracker. */
class Scheduler(val kind: Int)
