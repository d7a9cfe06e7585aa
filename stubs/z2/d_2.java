// Stand-in for an obfuscated metrics holder: the store it reads, in field h.
package z2;

public final class d_2 {
    public final D2.l h;

    public d_2(D2.l h) {
        this.h = h;
    }
}
