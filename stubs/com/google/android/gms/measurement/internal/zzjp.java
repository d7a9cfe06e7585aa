// Stand-in for the analytics SDK's service binder: the measurement service it calls into.
package com.google.android.gms.measurement.internal;

import l4.H1_2;

public final class zzjp {
    public final H1_2 n;

    public zzjp(H1_2 service) {
        this.n = service;
    }
}
