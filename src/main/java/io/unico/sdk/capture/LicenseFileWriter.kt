package io.unico.sdk.capture

/** Writes the liveness licence text to a file and answers the file's path (LivenessSdkInitializer). */
interface LicenseFileWriter {
    fun write(license: String): String
}
