/*
 * Starts the given intent through the plugin and suspends until its activity result arrives,
 * returning null when none is delivered.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent

/**
 * Run the intent to recognize medicalCertificate
 */
internal class MedicalCertificateActivityResultLambda(
    private val plugin: GalleroSdkUiPlugin,
    private val activity: Activity,
    private val intent: Intent
) {
    suspend operator fun invoke(): ActivityResult? {
        return plugin.launchIntent(activity, intent).await()
    }
}
