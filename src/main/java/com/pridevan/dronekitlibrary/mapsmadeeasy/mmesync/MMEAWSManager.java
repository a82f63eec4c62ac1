/*
 * Contract for cloud storage work on log files, KML and KMZ files and images, written as
 * suspending functions: each method takes a Continuation and returns Object. The log and KML
 * uploads resolve to a pair of an error and a file, the existence check resolves to a flag paired
 * with a log file, and the two list methods resolve to lists of names under a bucket and prefix.
 * The image and KMZ uploads resolve to an error alone. An MMEApplication reference is exposed
 * through a non-null getter and a setter.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync;

import com.pridevan.dronekitlibrary.MMEApplication;
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector.KMZFile;
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile;
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEAWSManager {
    /**
     * Under the Kotlin suspend calling convention, the returned Object is either the result or the
     * coroutine-suspended marker, and in the second case the result arrives later through the
     * continuation, so Java callers must handle both.
     */
    @Nullable
    Object uploadKMLFile(@NotNull KMLFile kmlFile, @NotNull Continuation<? super Pair<? extends MMEError, ? extends KMLFile>> continuation);

    @Nullable
    Object uploadLogFile(@NotNull LogFile logFile, @NotNull Continuation<? super Pair<? extends MMEError, ? extends LogFile>> continuation);

    /**
     * The flag comes back paired with a LogFile, so a caller running many checks at once can tie
     * each answer to its file.
     */
    @Nullable
    Object doesCSVExistInUploads(@NotNull String folder, @NotNull LogFile logFile, @NotNull Continuation<? super Pair<Boolean, ? extends LogFile>> continuation);

    /**
     * This method and getListOfJSONFiles both take a bucket and a key prefix and resolve to a list
     * of strings; one lists images and the other lists JSON files.
     */
    @Nullable
    Object getListOfImages(@NotNull String bucket, @NotNull String prefix, @NotNull Continuation<? super List<String>> continuation);

    @Nullable
    Object getListOfJSONFiles(@NotNull String bucket, @NotNull String prefix, @NotNull Continuation<? super List<String>> continuation);

    /**
     * This upload and uploadKMZFile resolve only to an MMEError and hand no file back, so the
     * caller keeps its own reference to what it sent.
     */
    @Nullable
    Object uploadImage(@NotNull String imagePath, @NotNull String key, @NotNull Continuation<? super MMEError> continuation);

    @Nullable
    Object uploadKMZFile(@NotNull KMZFile kmzFile, @NotNull Continuation<? super MMEError> continuation);

    @NotNull
    MMEApplication getApplication();

    void setApplication(@NotNull MMEApplication application);
}
