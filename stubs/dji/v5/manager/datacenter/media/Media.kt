// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.datacenter.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.common.DateTime
import dji.sdk.keyvalue.value.file.FileListRequestTimeOrderType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.standin.Aircraft
import dji.v5.standin.StandInError

/** A file on the camera's card, with its bytes. */
class MediaFile(val fileName: String, val fileType: MediaFileType, val date: DateTime, private val data: ByteArray) {
    val fileSize: Long get() = data.size.toLong()

    @Volatile
    private var stopRequested = false

    /** Sends the file from offset on, in chunks, until it ends or the pull is stopped. */
    fun pullOriginalMediaFileFromCamera(offset: Long, listener: MediaFileDownloadListener) {
        stopRequested = false
        Aircraft.unreachable()?.let { return listener.onFailure(it) }
        listener.onStart()
        var position = offset.coerceIn(0, fileSize).toInt()
        while (position < data.size) {
            if (stopRequested) return listener.onFailure(StandInError("The download of $fileName was stopped"))
            val end = minOf(position + CHUNK, data.size)
            listener.onRealtimeDataUpdate(data.copyOfRange(position, end), position.toLong())
            position = end
            listener.onProgress(fileSize, position.toLong())
        }
        listener.onFinish()
    }

    fun stopPullOriginalMediaFileFromCamera(callback: CommonCallbacks.CompletionCallback) {
        stopRequested = true
        callback.onSuccess()
    }

    fun pullPreviewFromCamera(callback: CommonCallbacks.CompletionCallbackWithParam<Bitmap>) = pullImage(1024, callback)

    fun pullThumbnailFromCamera(callback: CommonCallbacks.CompletionCallbackWithParam<Bitmap>) = pullImage(160, callback)

    private fun pullImage(width: Int, callback: CommonCallbacks.CompletionCallbackWithParam<Bitmap>) {
        Aircraft.unreachable()?.let { return callback.onFailure(it) }
        val image = BitmapFactory.decodeByteArray(data, 0, data.size)
            ?: return callback.onFailure(StandInError("$fileName is not an image"))
        callback.onSuccess(Bitmap.createScaledBitmap(image, width, maxOf(1, width * image.height / maxOf(1, image.width)), true))
    }

    private companion object {
        const val CHUNK = 8_000
    }
}

class MediaFileListData(val data: List<MediaFile>)

class PullMediaFileListParam private constructor(val orderType: FileListRequestTimeOrderType, val count: Int) {
    class Builder {
        private var orderType = FileListRequestTimeOrderType.NEW_FIRST
        private var count = Int.MAX_VALUE

        fun orderType(orderType: FileListRequestTimeOrderType) = apply { this.orderType = orderType }

        fun count(count: Int) = apply { this.count = count }

        fun build() = PullMediaFileListParam(orderType, count)
    }
}

/** The files on the camera's card; the list is pulled from the camera before it is read. */
class MediaManager private constructor() {
    private val files = ArrayList<MediaFile>()

    @Volatile
    var mediaFileListData: MediaFileListData? = null
        private set

    /**
     * The order type is ignored here and the list is always newest first, whereas the SDK orders
     * the list by that parameter.
     */
    fun pullMediaFileListFromCamera(param: PullMediaFileListParam, callback: CommonCallbacks.CompletionCallback) {
        Aircraft.unreachable()?.let { return callback.onFailure(it) }
        mediaFileListData = MediaFileListData(synchronized(files) { files.asReversed().take(param.count) })
        callback.onSuccess()
    }

    internal fun add(file: MediaFile) = synchronized(files) { files.add(file) }

    internal fun clear() = synchronized(files) { files.clear() }

    companion object {
        private val instance = MediaManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
