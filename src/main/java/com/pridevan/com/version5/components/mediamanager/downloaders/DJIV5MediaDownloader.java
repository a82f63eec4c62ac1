package com.pridevan.com.version5.components.mediamanager.downloaders;

import dji.v5.manager.datacenter.media.MediaFile;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DJIV5MediaDownloader {
    /**
     * Kotlin suspend function: returns the result or COROUTINE_SUSPENDED, then resumes through the
     * continuation.
     */
    @Nullable Object download(@NotNull MediaFile mediaFile, @NotNull Continuation<? super DJIV5MediaDownloadInfo> $completion);
}
