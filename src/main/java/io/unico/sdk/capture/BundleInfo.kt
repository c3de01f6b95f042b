package io.unico.sdk.capture

/** The bundle info a factory creates from a locale info (Factory). */
interface BundleInfo
