package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [AccessibilityAnnouncement] (same place in DefaultQualityComponent's list). */
typealias announceForAccessibility = AccessibilityAnnouncement
