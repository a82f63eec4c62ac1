/*
 * Plain, non-suspending callback that receives a collected KMZFile.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector;

import org.jetbrains.annotations.NotNull;

public interface KMZFileCollectorDelegate {

    void kmzFileCollected(@NotNull KMZFile kmzFile);
}
