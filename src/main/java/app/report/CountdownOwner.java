package app.report;

/**
 * Receives the ticks of a {@link CountdownTask}.
 */
public interface CountdownOwner {
    void onCountdownExpired();

    void onCountdownTick(int remainingTicks);
}
