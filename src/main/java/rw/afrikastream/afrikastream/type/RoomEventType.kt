package rw.afrikastream.afrikastream.type

/**
 * Indicates if this is a creation, update, or delete operation
 */
enum class RoomEventType(val rawValue: String) {
    /**
     * A new Room
     */
    CREATED("Created"),
    /**
     * A modified Room
     */
    EDITED("Edited"),
    /**
     * A removed Room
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
        fun safeValueOf(rawValue: String): RoomEventType {
            return values().find { it.rawValue == rawValue } ?: RoomEventType.UNKNOWN__
        }
    }
}
