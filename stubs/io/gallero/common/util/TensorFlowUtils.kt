/*
 * Stand-in for the SDK's TensorFlow Lite set-up (native libtflite, not available from any
 * registry). There are no ML models to prepare or precompile, so both calls do nothing.
 */
package io.gallero.common.util

object TensorFlowUtils {
    @JvmStatic
    fun prepareTensorFlow(allowXnnpackAcceleration: Boolean, allowGpuAcceleration: Boolean) = Unit

    @JvmStatic
    fun precompilePrograms(cacheDirectoryPath: String) = Unit
}
