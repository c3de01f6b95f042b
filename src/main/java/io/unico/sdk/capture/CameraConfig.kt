package io.unico.sdk.capture

/** The camera configuration a consent request carries to the prompt (CameraConsentFlow, PromptLoader; no member is read). */
interface CameraConfig
