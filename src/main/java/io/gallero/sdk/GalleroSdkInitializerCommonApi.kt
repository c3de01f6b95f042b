/*
 * Builder calls shared by the SDK initializers; each returns the builder itself.
 */
package io.gallero.sdk

import io.gallero.sdk.util.log.Logger

interface GalleroSdkInitializerCommonApi<T> {
    fun logger(logger: Logger): T
    fun useCameraXRtuUi(enable: Boolean): T
    fun withLogging(useLog: Boolean, enableNativeLogging: Boolean = false): T
}
