package com.calveren.ineboxdemo.model

import kotlinx.serialization.Serializable

/**
 * A favorite box as stored by PropertyManager (JSON) and handed to the device screen as a
 * navigation argument (java.io.Serializable).
 */
@Serializable
data class SavedBox(
    val longId: String,
    val shortId: String,
    val name: String,
    val pincode: String,
) : java.io.Serializable
