/*
 * Wraps a FocusSource as a TrackMarker and declares no members of its own.
 */
package io.unico.sdk.capture

class TrackFocusAdapter(
    private val focus: FocusSource
) : TrackMarker
