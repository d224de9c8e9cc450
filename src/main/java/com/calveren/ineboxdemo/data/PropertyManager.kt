/*
 * Stores a list of SavedBox entries as one JSON string in private shared preferences and exposes
 * it as a Flow that decodes the list again on every change. Each write reads the current list,
 * changes it, re-encodes the whole list and commits it. Any decoding failure gives an empty list,
 * both in the Flow and in the synchronous reads.
 */
package com.calveren.ineboxdemo.data

import android.content.Context
import com.lorrivio.flow.preferences.FlowSharedPreferences
import com.lorrivio.flow.preferences.Preference
import com.calveren.ineboxdemo.model.SavedBox
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber

class PropertyManager(context: Context) {

    private val preferences = FlowSharedPreferences(context.getSharedPreferences("prefs", Context.MODE_PRIVATE))

    private val boxesPreference: Preference<String> = preferences.getString("saved_boxes", "")
    /**
     * mapLatest cancels a decode still running when a newer stored string arrives, so collectors
     * only see the latest list.
     */
    val favorites: Flow<List<SavedBox>> =
        boxesPreference.asFlow().mapLatest {
            try {
                Json.decodeFromString(ListSerializer(SavedBox.serializer()), it)
            } catch (e: Throwable) {
                Timber.w(e)
                listOf()
            }
        }

    /**
     * Reads and decodes the stored list synchronously on every call and returns the first entry
     * whose longId matches, or null.
     */
    fun getBoxByLongId(longId: String): SavedBox? {
        getBoxList().forEach {
            if (it.longId == longId)
                return it
        }
        return null
    }

    suspend fun addBox(box: SavedBox) {
        val list = getBoxList().toMutableList()
        Timber.e("add $box")
        // Duplicates are not checked, so adding a box equal to an existing one stores it twice.
        list.add(box)
        val encode = Json.encodeToString(ListSerializer(SavedBox.serializer()), list)
        boxesPreference.setAndCommit(encode)
    }

    suspend fun delete(box: SavedBox) {
        val list = getBoxList().toMutableList()
        Timber.e("delete $box")
        // remove drops only the first entry equal to box, and does nothing if none matches.
        list.remove(box)
        val encode = Json.encodeToString(ListSerializer(SavedBox.serializer()), list)
        boxesPreference.setAndCommit(encode)
    }


    private fun getBoxList(): List<SavedBox> {
        return try {
            Json.decodeFromString(ListSerializer(SavedBox.serializer()), boxesPreference.get())
        } catch (e: Throwable) {
            Timber.w(e)
            listOf()
        }
    }
}
