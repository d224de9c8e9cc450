/*
 * Dagger qualifier that tells apart bindings of the same type; it is kept in class files.
 */
package com.calveren.ineboxdemo

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SavingScope
