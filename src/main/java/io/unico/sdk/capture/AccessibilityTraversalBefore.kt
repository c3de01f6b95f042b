package io.unico.sdk.capture

// Registered in the capture dependency container; its callers only create it.
class AccessibilityTraversalBefore
