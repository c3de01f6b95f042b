/*
 * Reports the sheet position as the bottom sheet state's offset shifted down by statusBarHeight,
 * and reads it again on every call.
 */
package io.gallero.sdk.ui_v2.common.components

/**
 * Lambda expression of
 * ```kotlin
 * offset: () -> Float
 * ```
 */
private class GalleroScaffoldOffsetLambda(
    private val scaffoldState: BottomSheetScaffoldState,
    private val statusBarHeight: Float,
) : () -> Float {

    override fun invoke(): Float {
        return scaffoldState.bottomSheetState.requireOffset() + statusBarHeight
    }
}
