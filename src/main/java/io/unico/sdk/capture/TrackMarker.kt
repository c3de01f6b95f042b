package io.unico.sdk.capture

/** Marker type of [TrackFocusAdapter]; no member is called on it. */
interface TrackMarker
