package io.unico.liveness.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The face frame drawn over the camera preview of the liveness screen (ActivityActionBinding.frameView). */
class FaceFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs)
