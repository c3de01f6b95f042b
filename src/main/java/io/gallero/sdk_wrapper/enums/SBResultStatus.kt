/*
 * Lists the two outcome states: completed or cancelled.
 */
package io.gallero.sdk_wrapper.enums

import androidx.annotation.Keep

@Keep
enum class SBResultStatus {
    OK, CANCELED
}
