/*
 * Marker for the navigation events that the v1 screens' view models send to their activity.
 */
package io.gallero.sdk.ui.utils

interface Event
