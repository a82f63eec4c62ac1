/*
 * Callback that receives CSV upload progress as a count of completed items out of a total.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook;

public interface DroneLogBookUploadDelegate {
    void dlbCSVUploadProgress(int completed, int total);
}
