/*
 * Timer task counting down a tick budget for its owner: runs above zero decrement it and report
 * the new count only when repeating, while runs at zero or below report expiry and then a tick.
 */
package app.report;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final CountdownOwner owner;
    public final boolean repeating;
    public int remainingTicks;

    public CountdownTask(CountdownOwner owner, int remainingTicks, boolean repeating) {
        this.owner = owner;
        this.repeating = repeating;
        this.remainingTicks = remainingTicks;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // Start 2, repeating: tick(1), tick(0), then expiry plus tick(0) on each later run.
        if (this.remainingTicks > 0) {
            this.remainingTicks--;
            if (!this.repeating) {
                return;
            }
        } else {
            this.owner.onCountdownExpired();
        }

        this.owner.onCountdownTick(this.remainingTicks);
    }
}
