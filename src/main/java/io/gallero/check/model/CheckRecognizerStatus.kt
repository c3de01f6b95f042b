/*
 * Outcome of a check (cheque) recognition.
 */
package io.gallero.check.model

enum class CheckRecognizerStatus { SUCCESS, FAIL, INCOMPLETE_VALIDATION }
