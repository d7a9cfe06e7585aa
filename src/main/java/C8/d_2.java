/*
 * Declares nine abstract methods whose signatures tie OkHttp Request and Response to okio Sink and
 * Source, a Response.Builder and a RealConnection; four of them may throw IOException.
 */
package C8;

import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface d_2 {
    Sink a(Request p0, long p1);

    Source b(Response p0);

    void c() throws IOException;

    void cancel();

    void d() throws IOException;

    void e(Request p0) throws IOException;

    long f(Response p0);

    Response.Builder g(boolean p0) throws IOException;

    RealConnection h();
}
