/*
 * Callback that receives log-upload progress as a count of completed items out of a total.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata;

public interface AirDataDelegate {
    void adLogUploadedProgress(int completed, int total);
}
