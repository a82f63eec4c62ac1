/*
 * Product handler statuses with raw codes 0 to 9, running from neutral through searching and
 * denial states to the two connected states; invoke maps a code back to its status, or to null.
 */
package com.pridevan.dronekitlibrary.mmeproduct

enum class MMEProductHandlerStatus(val rawValue: Int) {
    NEUTRAL(0),
    REGISTERING(1),
    SEARCHING(2),
    CONSTRUCTION(3),
    DENIED_TIME_OUT(4),
    DENIED_FAILED_REGISTRATION(5),
    DENIED_UNREACHABLE(6),
    DENIED_CONSTRUCTION(7),
    CONNECTED_TO_ONLY_REMOTE(8),
    CONNECTED_TO_AIRCRAFT(9);

    companion object {
        operator fun invoke(rawValue: Int): MMEProductHandlerStatus?
                = entries.find { it.rawValue == rawValue}
    }
}
