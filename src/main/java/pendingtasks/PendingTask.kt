package pendingtasks

/** A task held in a TaskQueue until its turn. */
class PendingTask(val task: Runnable)
