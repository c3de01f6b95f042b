/*
 * Parcelable set of optional user-guidance texts, one field per CheckUserGuidanceStringsParameter
 * key. Any of them may be null, meaning that text was not supplied.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class JsonCheckUserGuidanceStrings(
    var startScanning: String?,
    var scanning: String?,
    var energySaving: String?,
    var capturing: String?,
    var processing: String?,
) : Parcelable
