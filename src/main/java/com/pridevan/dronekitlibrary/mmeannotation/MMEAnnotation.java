package com.pridevan.dronekitlibrary.mmeannotation;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEAnnotation {
    @NotNull
    public MMELocation getLoc();
    public void setLoc( @NotNull MMELocation value);

    @Nullable
    public Integer getTag();
    public void setTag(@Nullable Integer value);

    @NotNull
    public String getName();
    public void setName(@NotNull String value);

    public double getRotationRAD();
    public void setRotationRAD(double value);

    /**
     * Does nothing unless an implementation overrides it.
     */
    public default void remove(){}
}
