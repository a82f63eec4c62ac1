/*
 * Holds one boundary as a polygon of coordinate lists, plus a name, a uuid and a group uuid. The
 * constructor turns the polygon into MMELocation values stored in locs, keeping the original
 * polygon alongside. If the first and last locations match by isSameAs, it removes the trailing
 * one, so a ring that repeats its start point ends up with each vertex once.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.Nullable;

public class MMEBoundary {
    @Nullable
    private List<List<Double>> polygon;

    @Nullable
    private List<MMELocation> locs;

    @Nullable
    private String name;

    @Nullable
    private String uuid;

    @Nullable
    private String groupUUID;

    @Nullable
    public List<List<Double>> getPolygon() {
        return polygon;
    }

    public void setPolygon(@Nullable List<List<Double>> list) {
        polygon = list;
    }

    @Nullable
    public List<MMELocation> getLocs() {
        return locs;
    }

    public void setLocs(@Nullable List<MMELocation> list) {
        locs = list;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String s) {
        name = s;
    }

    @Nullable
    public String getUuid() {
        return uuid;
    }

    public void setUuid(@Nullable String s) {
        uuid = s;
    }

    @Nullable
    public String getGroupUUID() {
        return groupUUID;
    }

    public void setGroupUUID(@Nullable String s) {
        groupUUID = s;
    }

    public MMEBoundary(@Nullable List<List<Double>> polygon,
                       @Nullable String name,
                       @Nullable String uuid,
                       @Nullable String groupUUID) {
        setName(name);
        setUuid(uuid);
        setGroupUUID(groupUUID);
        // locs must already hold a mutable list before the loop below, because the loop adds to it
        // and the later step removes from it.
        setLocs(new ArrayList<>());
        setPolygon(polygon);

        List<List<Double>> currentPolygon = getPolygon();
        // A null polygon skips all conversion, leaving locs as an empty list.
        if (currentPolygon != null) {
            for (List<Double> bound : currentPolygon) {
                // Only two-element lists become locations, built from element 0 and element 1 with
                // 0.0 as the third argument. Lists of any other size are skipped, so
                // [[1.0,2.0],[3.0],[4.0,5.0]] yields two locations.
                if (bound.size() == 2) {
                    // initLoc is the GPS location point
                    MMELocation initLoc = new MMELocation(bound.get(0), bound.get(1), 0.0);
                    List<MMELocation> locs = getLocs();
                    if (locs != null) {
                        locs.add(initLoc);
                    }
                }
            }

            // drop the closing point when the polygon repeats its first point at the end
            List<MMELocation> locs = getLocs();
            MMELocation firstItem = locs != null ? CollectionsKt.firstOrNull(locs) : null;

            List<MMELocation> lastItemList = getLocs();
            MMELocation lastItem = lastItemList != null ? CollectionsKt.lastOrNull(lastItemList) : null;

            // Example: [[1,2],[3,4],[5,6],[1,2]] gives four locations; the first and last match,
            // so the last is removed and three remain. An empty locs makes both items null, so
            // nothing is removed.
            if (firstItem != null && lastItem != null && firstItem.isSameAs(lastItem)) {
                List<MMELocation> locations = getLocs();
                if (locations != null) {
                    // getLastIndex is size minus one, and remove(int) removes by position, so only
                    // the final element goes even if an equal location appears earlier.
                    locations.remove(CollectionsKt.getLastIndex(locations));
                }
            }
        }
    }
}
