/*
 * Carries a pass-through ErrorMessage, and the exception message is that ErrorMessage's toString.
 */
package com.calveren.inebox.connection.internal

class PassThroughException(val error: PassThroughMessage.ErrorMessage): Exception(error.toString())
