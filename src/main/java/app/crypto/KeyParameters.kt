package app.crypto

/** Parameters of a key type, without the key material. */
abstract class KeyParameters {
    /** The tink-android parameters that a primitive factory builds from. */
    abstract fun parameters(): Any
}
