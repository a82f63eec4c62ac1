/*
 * Mutable holder for a named group of MMEBoundary objects with a uuid, every field nullable. The
 * constructor only assigns its three arguments through the setters and does no checking.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MMEBoundaryGroup {
    @Nullable
    private List<MMEBoundary> boundaries;

    @Nullable
    private String name;

    @Nullable
    private String uuid;

    @Nullable
    public List<MMEBoundary> getBoundaries() {
        return boundaries;
    }

    public void setBoundaries(@Nullable List<MMEBoundary> list) {
        boundaries = list;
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

    public MMEBoundaryGroup(@Nullable List<MMEBoundary> boundaries,
                            @Nullable String name,
                            @Nullable String uuid) {
        setName(name);
        setUuid(uuid);
        // The boundaries list is stored by reference, so later changes to the caller's list show
        // through getBoundaries.
        setBoundaries(boundaries);
    }
}
