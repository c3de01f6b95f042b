package io.unico.sdk.capture

/** What launching a package answers (PackageLauncher). */
interface LaunchData
