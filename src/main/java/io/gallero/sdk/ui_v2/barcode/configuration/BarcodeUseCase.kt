/*
 * Sealed root of the three scanning modes, and each mode writes its own JSON. The companion picks
 * a subclass from a map by its "_type" string and offers a default instance of each mode.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import org.json.JSONObject

@Immutable
sealed class BarcodeUseCase : Parcelable {
    abstract val _type: String

    abstract fun toJson(): JSONObject

    companion object {
        /**
         * A "_type" outside the three names throws IllegalArgumentException, so "Foo" gives
         * "Unknown child class name: Foo". A missing key gives "Unknown child class name: null".
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeUseCase =
            when (source["_type"]) {
                "SingleScanningMode" -> SingleScanningMode(source)
                "MultipleScanningMode" -> MultipleScanningMode(source)
                "FindAndPickScanningMode" -> FindAndPickScanningMode(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }

        @JvmStatic
        fun singleScanningMode() = SingleScanningMode.default_()

        @JvmStatic
        fun multipleScanningMode() = MultipleScanningMode.default_()

        @JvmStatic
        fun findAndPickScanningMode() = FindAndPickScanningMode.default_()
    }
}
