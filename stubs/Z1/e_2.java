// Stand-in for an obfuscated owner of the metrics holder, in field c.
package Z1;

public final class e_2 {
    public final z2.d_2 c;

    public e_2(z2.d_2 c) {
        this.c = c;
    }
}
