package C8;

import B8.n_2;

import K8.D_2;
import K8.F_2;

import java.io.IOException;

import x8.v_2;
import x8.x_2;
import x8.y_2;

/**
 * Only c, d, e and g declare IOException; a, b, cancel, f and h declare no checked exceptions.
 */
public interface d_2 {
    D_2 a(v_2 p0, long p1);

    F_2 b(y_2 p0);

    void c() throws IOException;

    void cancel();

    void d() throws IOException;

    void e(v_2 p0) throws IOException;

    long f(y_2 p0);

    x_2 g(boolean p0) throws IOException;

    n_2 h();
}
