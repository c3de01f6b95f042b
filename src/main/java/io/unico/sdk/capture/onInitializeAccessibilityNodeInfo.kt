package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [NodeInfoInitializer] (same place in DefaultQualityComponent's list). */
typealias onInitializeAccessibilityNodeInfo = NodeInfoInitializer
