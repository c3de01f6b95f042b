/*
 * Launches the given intent through the plugin and suspends until the activity result arrives,
 * which may be null.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent

/**
 * Run the intent to recognize TextData
 */
internal class TextDataActivityResultLambda(
    private val plugin: GalleroSdkUiPlugin,
    private val activity: Activity,
    private val intent: Intent
) {
    suspend operator fun invoke(): ActivityResult? {
        return plugin.launchIntent(activity, intent).await()
    }
}
