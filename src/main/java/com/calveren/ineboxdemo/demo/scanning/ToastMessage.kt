/*
 * Toast content: a string resource id plus format arguments, empty by default.
 */
package com.calveren.ineboxdemo.demo.scanning

data class ToastMessage(val msg: Int, val args: Array<String> = arrayOf())
