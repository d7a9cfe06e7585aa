// Stand-in for the messaging SDK's blocking token fetch: a() runs the fetch it was made with.
package com.google.firebase.messaging;

import java.util.concurrent.Callable;

public class s_2 {
    private final Callable<?> fetch;

    public s_2(Callable<?> fetch) {
        this.fetch = fetch;
    }

    public Object a() throws Exception {
        return fetch.call();
    }
}
