package com.calveren.inebox.connection.internal

/**
 * Marks the passthrough API, whose framing may still change.
 */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalPassthroughApi
