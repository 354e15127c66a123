package rw.afrikastream.afrikastream.type

/**
 * Indicates if this is a creation, update, or delete operation
 */
enum class MessageEventType(val rawValue: String) {
    /**
     * A new Message
     */
    CREATED("Created"),
    /**
     * A modified Message
     */
    EDITED("Edited"),
    /**
     * A removed Message
     */
    REMOVED("Removed"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Matches on exact, case-sensitive raw value; any other string, including an empty one,
         * maps to UNKNOWN__.
         */
        fun safeValueOf(rawValue: String): MessageEventType {
            return values().find { it.rawValue == rawValue } ?: MessageEventType.UNKNOWN__
        }
    }
}
