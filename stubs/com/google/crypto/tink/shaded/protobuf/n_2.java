// Stand-in for the shrunk name of the shaded protobuf ExtensionRegistryLite: wraps tink-android's empty registry.
package com.google.crypto.tink.shaded.protobuf;

public final class n_2 {
    private static final n_2 EMPTY = new n_2(ExtensionRegistryLite.getEmptyRegistry());

    public final ExtensionRegistryLite registry;

    private n_2(ExtensionRegistryLite registry) {
        this.registry = registry;
    }

    /** getEmptyRegistry(). */
    public static n_2 a() {
        return EMPTY;
    }
}
