package io.unico.sdk.capture

/** What LayoutBoundsFactory builds: the registered handwriting delegate and a name; no member is called on it. */
class isShowingLayoutBounds(val delegate: setAllowedHandwritingDelegatePackage, val name: String)
