package compat

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

/** Window helpers for API 28+: lets full-screen v2 screens draw into the display cutout. */
object WindowAttributesCompat {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.P)
    fun applyApi28WindowAttributes(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
