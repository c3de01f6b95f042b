/*
 * Inflates the gallero_wrapper layout into this frame and keeps the child with id cameraView for
 * callers.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.flutter.R
import io.gallero.sdk.ui.camera.GalleroCameraXView

class ScanWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cameraView: GalleroCameraXView? = null

    init {
        init()
        // This runs after init() has inflated the layout; before that the lookup would find
        // nothing.
        cameraView = findViewById(R.id.cameraView)
    }
    private fun init() { View.inflate(context, R.layout.gallero_wrapper, this) }

    /**
     * Throws if the inflated layout had no cameraView child.
     */
    fun getCameraXView() = cameraView!!
}
