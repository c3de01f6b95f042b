/*
 * Small checks the dialog library uses: non-blank text and platform levels.
 */
package com.github.talratra.sweetalertdialog.internal.extensions

import android.os.Build

internal fun String?.isNotNullOrBlank(): Boolean = !this.isNullOrBlank()

internal fun isAtLeastNougat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

internal fun isAtLeastMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
