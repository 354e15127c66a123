/*
 * Enumerates sync states, each with a fixed integer id, which is the value the converter persists.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.database.model

enum class SyncState(val id: Int) {
    STATE_UNKNOWN(-1),
    STATE_PENDING(0), // pending
    STATE_RECEIVED(1), // received
    STATE_SENT(2), // sent
    STATE_ERROR(3); // error

    companion object {
        /**
         * Linear scan over all states by id. For example, 7 matches nothing and yields
         * STATE_UNKNOWN.
         */
        fun getSyncState(id: Int): SyncState {
            for (state in values()) {
                if (state.id == id) {
                    return state
                }
            }
            return STATE_UNKNOWN
        }
    }
}
