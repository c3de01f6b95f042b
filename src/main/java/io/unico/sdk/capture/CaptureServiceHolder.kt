/*
 * Holds one CaptureService privately; the class declares nothing that uses it.
 */
package io.unico.sdk.capture

class CaptureServiceHolder(private val service: CaptureService)
