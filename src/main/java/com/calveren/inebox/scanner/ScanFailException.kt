/*
 * Wraps a ScanError in an exception whose message includes that error's name.
 */
package com.calveren.inebox.scanner

data class ScanFailException(val error: ScanError) :
    Exception("error while scanning. result : $error")
