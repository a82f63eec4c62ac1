/*
 * Callback that reports a user's point balance, the points required and an error or null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import org.jetbrains.annotations.Nullable;

public interface PointBalanceFetchDelegate {
    void foundUserPointCount(int balance, int required, @Nullable MMEError error);
}
