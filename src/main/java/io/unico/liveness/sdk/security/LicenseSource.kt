package io.unico.liveness.sdk.security

/** Where the SDK reads its licence from: a raw resource of the app or a file on disk. */
sealed class LicenseSource {
    data class LicenseAssetId(val id: Int) : LicenseSource()

    data class LicenseFilePath(val path: String) : LicenseSource()
}
