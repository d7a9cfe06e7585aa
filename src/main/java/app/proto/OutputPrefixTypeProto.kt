package app.proto

/** Output prefix type of a key; KeyMessageHandler switches on the ordinal, so the order is fixed. */
enum class OutputPrefixTypeProto { UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY }
