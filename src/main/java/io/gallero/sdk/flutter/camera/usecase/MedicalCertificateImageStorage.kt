/*
 * Finds the folder that holds medical certificate images and can empty it. The folder is worked
 * out again each time the property is read, so a change to the stored custom path takes effect on
 * the next access.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.content.Context
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

class MedicalCertificateImageStorage constructor(
    val application: Context,
) {
    private val sdkMcImagesFolderName = "medical_certificates_images"

    fun cleanupMedicalCertificateImagesDirectory() {
        try {
            // Deletes only the folder's direct children. Any failure, including a null listing, is
            // logged instead of thrown.
            medicalCertificateImagesDirectory.listFiles().forEach { it.delete() }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    val medicalCertificateImagesDirectory: File
        get() {
            val applicationSettings = PreferenceManager.getDefaultSharedPreferences(application)
            val customSdkFilesPath = applicationSettings.getString("CUSTOM_SDK_FILES_PATH", "")
            // The stored path defaults to an empty string when it is unset. Whenever
            // ensureDirExists rejects that path, images go to a gallero-sdk folder inside the
            // app's files directory.
            return if (FileUtils.ensureDirExists(customSdkFilesPath)) {
                FileUtils.getFilesDirOrShowError(customSdkFilesPath!!, sdkMcImagesFolderName)
            } else {
                FileUtils.getFilesDirOrShowError(
                    FileUtils.getAppFilesDirOrShowError(
                        application,
                        "gallero-sdk"
                    ).path, sdkMcImagesFolderName
                )
            }
        }
}
