/*
 * A setWillNotCacheDrawing whose inject registers CacheQualityFactory with willNotDraw for
 * setDrawingCacheQuality.
 */
package io.unico.sdk.capture

class setNextFocusLeftId : setWillNotCacheDrawing {
    override fun inject() {
        willNotDraw.onSystemChangedTypeCameraTimeoutFaceInference(setDrawingCacheQuality::class, CacheQualityFactory)
    }

}
