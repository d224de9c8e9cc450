/*
 * Scan list items: a detected box with optional saved properties and connection builder, or a
 * title id.
 */
package com.calveren.ineboxdemo.demo.scanning

import com.calveren.common.connection.IneboxBuilder
import com.calveren.ineboxdemo.model.SavedBox

sealed class ScanListItem {
    data class DetectedBox(val id: String,val properties: SavedBox?, val inebox: IneboxBuilder?,val isFav:Boolean =false) : ScanListItem()
    data class TitleItem(val title: Int): ScanListItem()
}
