package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [FocusChange] (same place in DefaultQualityComponent's list). */
typealias onFocusChanged = FocusChange
