package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [ContentDescription] (same place in DefaultQualityComponent's list). */
typealias setContentDescription = ContentDescription
