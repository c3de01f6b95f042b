/*
 * Exposes a suspend call that returns a device identifier and coordinates from a device-security
 * use case looked up through a service locator. Building an instance loads a module that registers
 * a data source, a repository and the use case, all bound to the given context. The companion's
 * initializer does the same registration directly. getDeviceInfo resolves the use case lazily on
 * first use and runs it on the injected dispatcher, which defaults to IO.
 */
package com.privora.acessobio_android.onboarding.unicoSecuritySDK

import android.content.Context
import com.privora.acessobio_android.onboarding.unicoSecuritySDK.dto.DeviceInfoResult
import com.privora.acessobio_android.onboarding.unicoSecuritySDK.dto.Geolocation
import io.unico.sdk.capture.DependencyModule
import io.unico.sdk.capture.DeviceDataSource
import io.unico.sdk.capture.DeviceRepository
import io.unico.sdk.capture.SecurityGetDeviceCase
import io.unico.sdk.capture.ServiceLocator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.NotImplementedError

class UnicoSecuritySDK(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        // Static the shrinker-merged SdkInitializer2 calls (case 1): the registrations init loads.
        @JvmStatic
        fun initialize(context: Context) = registerListeners(context)

        private fun registerListeners(context: Context) {
            ServiceLocator.registerFactory(DeviceDataSource::class) {
                DeviceDataSource(context)
            }

            ServiceLocator.registerFactory(DeviceRepository::class) {
                DeviceRepository()
            }

            ServiceLocator.registerSingleton(
                SecurityGetDeviceCase::class
            ) {
                SecurityGetDeviceCase(context)
            }
        }
    }

    init {
        // Each construction loads another module with the same registrations, tied to this
        // instance's context.
        ServiceLocator.loadModules(mutableListOf(
            DependencyModule { registerListeners(context) }
        ))
    }

    // Fails when no SecurityGetDeviceCase has been registered in the locator.
    private val securityGetDeviceCase by lazy {
        // The cast to a nullable type lets a missing registration (null) reach the throw rather
        // than fail in the cast.
        ServiceLocator.resolve(SecurityGetDeviceCase::class) as SecurityGetDeviceCase?
            ?: throw NotImplementedError("${SecurityGetDeviceCase::class.java}")
    }

    /**
     * The lazy resolve and execute both run on the dispatcher, since the property is first read
     * inside withContext.
     */
    suspend fun getDeviceInfo(): DeviceInfoResult = withContext(dispatcher) {
        with(securityGetDeviceCase.execute()) {
            DeviceInfoResult(
                identifier(),
                Geolocation(
                    location().latitude(),
                    location().longitude()
                )
            )
        }
    }
}
