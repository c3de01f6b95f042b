package io.unico.sdk.capture

/** What a [RevealHintService] is built over (RevealHintProvider looks it up in the registry). */
interface RevealHintDependency
