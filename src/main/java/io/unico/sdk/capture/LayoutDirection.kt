package io.unico.sdk.capture

/** The layout-direction component that the service registry hands out (LayoutDirectionFactory). */
class LayoutDirection
