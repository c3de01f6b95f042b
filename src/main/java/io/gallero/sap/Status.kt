/*
 * Licence states the licence manager reports; only StatusOkay and StatusTrial count as valid.
 */
package io.gallero.sap

enum class Status {
    StatusOkay,
    StatusTrial,
    StatusFailureNotSet,
    StatusFailureCorrupted,
    StatusFailureAppIDMismatch,
    StatusFailureWrongOS,
    StatusFailureExpired;

    val isValid: Boolean
        get() = this == StatusOkay || this == StatusTrial
}
