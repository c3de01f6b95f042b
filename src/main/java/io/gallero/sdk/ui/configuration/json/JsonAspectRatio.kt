/*
 * Width and height as Doubles, made Parcelable through the Parcelize plugin.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonAspectRatio(var width: Double, var height: Double) : Parcelable
