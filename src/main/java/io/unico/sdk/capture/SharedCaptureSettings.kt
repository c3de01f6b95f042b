package io.unico.sdk.capture

/**
 * The capture settings in force, read through CaptureSettings.shared (CameraConsentController: whether the consent
 * prompt is shown). Nothing in the tree sets them, so the prompt stays off.
 */
class SharedCaptureSettings(private val promptEnabled: Boolean = false) {
    fun isPromptEnabled(): Boolean = promptEnabled
}
