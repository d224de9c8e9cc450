/*
 * Hilt module installed in the singleton component that supplies app-wide services. Unscoped
 * providers build a new value for each injection: an IO dispatcher context and a GlobalScope-based
 * scope, both sending uncaught errors to the Timber handler. Each @Singleton provider creates one
 * shared instance. The repository receives the same BluetoothEnabledFlow singleton, so its
 * Bluetooth state matches every other consumer's.
 */
package com.calveren.ineboxdemo

import android.content.Context
import android.content.res.Resources
import com.calveren.common.connection.CheckBleUseCase
import com.calveren.common.connection.IneboxFactory
import com.calveren.common.utils.BluetoothEnabledFlow
import com.calveren.common.utils.timberExceptionHandler
import com.calveren.inebox.connection.IneboxRepository
import com.calveren.ineboxdemo.data.PropertyManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus

@Module
@InstallIn(SingletonComponent::class)
object ServicesModule {
    /**
     * No scope annotation, so each injection gets a new context combining Dispatchers.IO with the
     * exception handler.
     */
    @Provides
    fun provideIoCoroutineContext(): CoroutineContext = Dispatchers.IO + timberExceptionHandler

    /**
     * GlobalScope has no Job, so work launched here outlives any screen and is never cancelled by
     * one.
     */
    @Provides
    fun provideSavingScope(): CoroutineScope = GlobalScope + timberExceptionHandler

    @Provides
    fun provideResources(@ApplicationContext context: Context): Resources = context.resources

    /**
     * One instance, so every consumer shares the same bluetooth state source; registered for the
     * app's lifetime, so it hears Bluetooth being switched on and off.
     */
    @Singleton
    @Provides
    fun provideBluetoothEnabledFlow(@ApplicationContext context: Context): BluetoothEnabledFlow =
        BluetoothEnabledFlow(context).apply { register() }

    /**
     * The repository gets its own IO scope that nothing here cancels, so it lives as long as the
     * singleton.
     */
    @Singleton
    @Provides
    fun providesConnectionManager(
        @ApplicationContext context: Context,
        bluetoothEnabledFlow: BluetoothEnabledFlow
    ): IneboxRepository =
        IneboxRepository(
            context,
            bluetoothEnabledFlow,
            CoroutineScope(Dispatchers.IO + timberExceptionHandler)
        )

    /**
     * A single factory instance built from the application context, which avoids leaking an
     * activity.
     */
    @Singleton
    @Provides
    fun providesIneboxFactory(@ApplicationContext context: Context): IneboxFactory =
        IneboxFactory(context)

    @Singleton
    @Provides
    fun providesCheckBleUseCase(@ApplicationContext context: Context): CheckBleUseCase =
        CheckBleUseCase(context)

    @Singleton
    @Provides
    fun providesPropertyManager(@ApplicationContext context: Context): PropertyManager =
        PropertyManager(context)
}
