/*
 * Media file kinds, each keyed by an integer code.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

enum class MMEMediaFileType(val rawValue: Int) {
    UNKOWN(0),
    JPEG(1),
    M_P4(2),
    MOV(3),
    RAWDNG(4),
    PANORAMA(5),
    TIFF(6),
    OTHER(7);

    companion object {
        /**
         * Searches all constants in turn; an unmatched code such as 9 gives null, not UNKOWN.
         */
        operator fun invoke(rawValue: Int): MMEMediaFileType? = values().find {it.rawValue == rawValue}
    }
}
