/*
 * Declares suspending key-value operations over AndroidX DataStore Preferences keys: read a first
 * value, observe a value as a Flow, write, remove one key, or clear everything. Each call follows
 * the Kotlin coroutine convention, so its result arrives through the Continuation and the returned
 * Object may be a suspension marker.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities;

import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IPreferenceDataStoreAPI {
    @Nullable
    <T> Object getFirstPreference(@NotNull Preferences.Key<T> key, @NotNull Continuation<? super T> continuation);
    @Nullable
    <T> Object clearAllPreference(@NotNull Continuation<? super Unit> continuation);
    @Nullable
    <T> Object removePreference(@NotNull Preferences.Key<T> key, @NotNull Continuation<? super Unit> continuation);
    @Nullable
    <T> Object getPreference(@NotNull Preferences.Key<T> key, T defaultValue, @NotNull Continuation<? super Flow<? extends T>> continuation);
    @Nullable
    <T> Object putPreference(@NotNull Preferences.Key<T> key, T value, @NotNull Continuation<? super Unit> continuation);
}
