/*
 * Marks the views that draw detected polygons over the camera preview.
 */
package io.gallero.sdk.ui

interface BasePolygonView
