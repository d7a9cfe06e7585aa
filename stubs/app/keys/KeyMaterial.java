// Stand-in for the crypto library's secret key bytes.
package app.keys;

public final class KeyMaterial {
    private final byte[] bytes;

    public KeyMaterial(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] data() {
        return bytes.clone();
    }
}
