/*
 * Callbacks for starting a map job: two report a mismatch between local and uploaded counts, one
 * for files and one for images, and one signals completion with an error or null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import org.jetbrains.annotations.Nullable;

public interface MapJobKickoffDelegate {
    void mapJobFilesInconsistencyFound(int localCount, int uploadedCount);

    void mapJobImagesInconsistencyFound(int localCount, int uploadedCount);

    void mapJobKickOffCompleted(@Nullable MMEError error);
}
