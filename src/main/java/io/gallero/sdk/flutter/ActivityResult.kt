/*
 * Result code and data an Activity started for a result returned.
 */
package io.gallero.sdk.flutter

import android.content.Intent

data class ActivityResult(val resultCode: Int, val data: Intent?)
