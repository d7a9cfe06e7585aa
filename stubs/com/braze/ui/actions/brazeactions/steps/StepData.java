// Stand-in for the Braze SDK's action step data: its arguments and the count check message.
package com.braze.ui.actions.brazeactions.steps;

import java.util.List;
import kotlin.ranges.IntRange;

public final class StepData {
    public final List<Object> args;

    public StepData(List<Object> args) {
        this.args = args;
    }

    public static String e(IntRange range, StepData data) {
        return "Expected " + range.getFirst() + ".." + range.getLast() + " args, got " + data.args.size();
    }
}
