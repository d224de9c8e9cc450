package com.calveren.ineboxdemo.demo.scanning

import androidx.recyclerview.widget.DiffUtil

/**
 * Mixed item types never match, so a title row is never diffed against a box row.
 */
internal val detectedBoxItemCallback = object : DiffUtil.ItemCallback<ScanListItem>() {
    override fun areItemsTheSame(oldItem: ScanListItem, newItem: ScanListItem): Boolean {
        if (oldItem is ScanListItem.TitleItem && newItem is ScanListItem.TitleItem) {
            return oldItem.title == newItem.title
        }

        if (oldItem is ScanListItem.DetectedBox && newItem is ScanListItem.DetectedBox) {
            // Rows are the same box when their ids are equal (a favorite's short id, a scanned box's
            // address). Other field changes then rebind the row in place.
            return oldItem.id == newItem.id
        }

        return false
    }

    override fun areContentsTheSame(oldItem: ScanListItem, newItem: ScanListItem): Boolean {
        if (oldItem is ScanListItem.TitleItem && newItem is ScanListItem.TitleItem) {
            return oldItem.title == newItem.title
        }

        if (oldItem is ScanListItem.DetectedBox && newItem is ScanListItem.DetectedBox) {
            return oldItem == newItem
        }

        return false
    }

}
