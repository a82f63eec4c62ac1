/*
 * Holds one download's result: an optional decoded image, the raw bytes and a header string, each
 * null when the downloader did not produce it.
 */
package com.pridevan.com.version5.components.mediamanager.downloaders

import android.graphics.Bitmap

data class DJIV5MediaDownloadInfo(
    val bitmap: Bitmap? = null,
    val aggData: ByteArray? = null,
    val headerStr: String? = null
    ) {

    // Compares the downloaded bytes by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DJIV5MediaDownloadInfo

        if (bitmap != other.bitmap) return false
        // contentEquals treats two null arrays as equal and compares non-null ones element by
        // element, which matches contentHashCode in hashCode.
        if (!aggData.contentEquals(other.aggData)) return false
        if (headerStr != other.headerStr) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bitmap?.hashCode() ?: 0
        result = 31 * result + (aggData?.contentHashCode() ?: 0)
        result = 31 * result + (headerStr?.hashCode() ?: 0)
        return result
    }
}
