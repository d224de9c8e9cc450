/*
 * Provides a coroutine exception handler that logs uncaught failures to Timber as warnings, plus a
 * launch shortcut that installs it.
 */
package com.calveren.common.utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

val timberExceptionHandler: CoroutineExceptionHandler = (object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = Timber.w(exception)
})

/**
 * The handler only sees failures of root or supervised coroutines, because child coroutines pass
 * their failures to their parent.
 */
fun CoroutineScope.launchCatching(block: suspend CoroutineScope.() -> Unit): Job = launch(timberExceptionHandler, block = block)
