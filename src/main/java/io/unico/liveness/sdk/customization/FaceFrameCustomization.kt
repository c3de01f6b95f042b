package io.unico.liveness.sdk.customization

/** Frame around the face: stroke colour while the face is not aligned and once it is. */
class FaceFrameCustomization {
    private var strokeFaceNotAlignedColorValue: Color = Color.ColorInt(android.graphics.Color.RED)
    private var strokeFaceAlignedColorValue: Color = Color.ColorInt(android.graphics.Color.GREEN)

    val strokeFaceNotAlignedColor: Color get() = strokeFaceNotAlignedColorValue
    val strokeFaceAlignedColor: Color get() = strokeFaceAlignedColorValue

    fun setStrokeFaceNotAlignedColor(color: Color) = apply { strokeFaceNotAlignedColorValue = color }

    fun setStrokeFaceAlignedColor(color: Color) = apply { strokeFaceAlignedColorValue = color }
}
