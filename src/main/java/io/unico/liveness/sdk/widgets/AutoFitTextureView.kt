package io.unico.liveness.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** The camera preview surface of the liveness screen (ActivityActionBinding.preview). */
class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs)
