/*
 * Snackbar content: a string resource id plus an optional action button.
 */
package com.calveren.ineboxdemo.demo.scanning

data class SnackbarMessage(val msg: Int, val action: SnackAction?)
