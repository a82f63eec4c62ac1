package com.pridevan.dronekitlibrary.mmeproduct.components.camera;

import org.jetbrains.annotations.NotNull;

public  interface MMEMediaFile {
    @NotNull
    public String getFileName();
    public void setFileName(@NotNull String value);

    /**
     * Size is a long, so files over 2 GB fit.
     */
    public long getFileSizeInBytes();
    public void setFileSizeInBytes(long value);

    @NotNull
    public MMEMediaFileType getFileType();
    public void setFileType(@NotNull MMEMediaFileType fileType);

    /**
     * Creation time is a String; this interface enforces no format.
     */
    @NotNull
    public String getTimeCreated();

    public void setTimeCreated(@NotNull String value);
}
