package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

/** Something whose pending uploads are kept as a JSON list of file names at pathToQueue. */
interface QueueTracker {
    val pathToQueue: String
}
