// Stand-in for the performance SDK's app start trace and its transport (field b) that logs trace metrics.
package com.google.firebase.perf.metrics;

import app.perf.ProcessState;
import app.perf.TraceRecord;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStartTrace {
    public final Transport b = new Transport();

    public static final class Transport {
        public final List<String> logged = new CopyOnWriteArrayList<>();

        public void c(TraceRecord record, ProcessState state) {
            logged.add(record.name + " " + record.durationUs + "us " + state);
        }
    }
}
