// Stand-in for the shrunk name of the shaded protobuf ByteString: wraps tink-android's shaded ByteString.
package com.google.crypto.tink.shaded.protobuf;

public final class h_2 {
    public final ByteString bytes;

    public h_2(ByteString bytes) {
        this.bytes = bytes;
    }

    /** copyFrom(data, offset, size). */
    public static h_2 h(byte[] data, int offset, int size) {
        return new h_2(ByteString.copyFrom(data, offset, size));
    }

    public int size() {
        return bytes.size();
    }

    /** toByteArray(). */
    public byte[] j() {
        return bytes.toByteArray();
    }
}
