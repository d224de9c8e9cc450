/*
 * A String preference whose reads fall back to defaultValue and whose writes commit on the IO
 * dispatcher.
 */
package com.lorrivio.flow.preferences

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

internal class StringPreference(
    keyFlow: Flow<String?>,
    sharedPreferences: SharedPreferences,
    key: String,
    private val defaultValue: String,
) : BasePreference<String>(keyFlow, sharedPreferences, key) {

    /**
     * The elvis covers the nullable platform return type.
     */
    override fun get(): String = sharedPreferences.getString(key, defaultValue) ?: defaultValue

    /**
     * commit() blocks until the value is written, so it runs off the caller's thread; the Boolean
     * it returns is its success.
     */
    override suspend fun setAndCommit(value: String): Boolean = withContext(Dispatchers.IO) {
        sharedPreferences.edit().putString(key, value).commit()
    }
}
