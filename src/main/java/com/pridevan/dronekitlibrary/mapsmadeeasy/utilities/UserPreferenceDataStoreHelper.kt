/*
 * Stores typed preferences in one DataStore file. Every write goes through edit, which applies
 * each change atomically.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so the delegate creates a single DataStore for this file name, because two
 * active DataStores on one file are not allowed.
 */
private val Context.mmeDataStore: DataStore<Preferences> by preferencesDataStore(name = "com.pridevan.mappilotandroidprefs")

/** The DataStore behind MMEUserDefaults: typed preferences read and written by key. */
class UserPreferenceDataStoreHelper(context: Context) : IPreferenceDataStoreAPI {
    private val dataStore = context.mmeDataStore

    // Reads one snapshot and returns null when the key is unset.
    override suspend fun <T> getFirstPreference(key: Preferences.Key<T>): T? = dataStore.data.first()[key]

    override suspend fun <T> clearAllPreference() {
        dataStore.edit { it.clear() }
    }

    override suspend fun <T> removePreference(key: Preferences.Key<T>) {
        dataStore.edit { it.remove(key) }
    }

    // Unlike getFirstPreference, this flow emits again on every change and gives defaultValue
    // whenever the key is missing.
    override suspend fun <T> getPreference(key: Preferences.Key<T>, defaultValue: T): Flow<T> =
        dataStore.data.map { it[key] ?: defaultValue }

    override suspend fun <T> putPreference(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }
}
