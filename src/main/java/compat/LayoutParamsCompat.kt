package compat

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

/** Layout-parameter helper for API 28+: the cropping screen draws into the display cutout. */
object LayoutParamsCompat {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.P)
    fun configure(params: WindowManager.LayoutParams) {
        WindowAttributesCompat.applyApi28WindowAttributes(params)
    }
}
