/*
 * Fetches mission plan UUID lists for a sync token by building a new fetcher object on each call
 * and handing it the token and continuation. One method pulls plan UUIDs and the other pulls
 * deleted plan UUIDs. The class holds no state between calls, and both methods are Kotlin suspend
 * functions in Java form.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public final class MissionPlanUUIDPuller {

    /**
     * Returns the list or the coroutine suspension marker, exactly as the fetcher returns it.
     */
    @Nullable
    public final Object pullMissionPlanUUIDsForToken(@NotNull String missionPlanSyncToken, @NotNull Continuation<? super List<MissionPlanUUIDPullInfo>> continuation) {
        MissionPlanUUIDFetch missionPlanUUIDFetch = new MissionPlanUUIDFetch();
        return missionPlanUUIDFetch.pullMissionPlanUUIDs(missionPlanSyncToken, continuation);
    }

    @NotNull
    public final Object pullDeletedMissionPlansForToken(@NotNull String missionPlanSyncToken, @NotNull Continuation<? super List<MissionPlanUUIDPullInfo>> continuation) {
        Timber.Forest.tag("TESTINGBLOCK").d("MissionPlanSync: Pulling deleted mission plans UUIDS");
        MissionPlanUUIDDeletedFetch deletedFetch = new MissionPlanUUIDDeletedFetch();
        return deletedFetch.pullDeletedMissionPlanUUIDs(missionPlanSyncToken, continuation);
    }
}
